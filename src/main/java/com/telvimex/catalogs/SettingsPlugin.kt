/*
 * Copies a version catalog bundled on the plugin's classpath into the root project's
 * build/catalogs folder, then registers that copy as a version catalog for the build.
 */
package com.telvimex.catalogs

import java.io.File
import javax.inject.Inject
import org.gradle.api.Plugin
import org.gradle.api.initialization.Settings
import org.gradle.api.model.ObjectFactory

abstract class SettingsPlugin : Plugin<Settings> {

    /**
     * Gradle supplies this because the class and property are abstract; it builds the file
     * collection the catalog reads from.
     */
    @get:Inject
    abstract val objects: ObjectFactory

    override fun apply(settings: Settings) {

        val tomlFolder = File("${settings.rootProject.projectDir}/build/catalogs").also {
            if (!it.exists()) it.mkdirs()
        }
        val tomlFile = File(tomlFolder, "libs.versions.toml").also {
            if (!it.exists()) it.createNewFile()
        }
        // The !! throws if the resource is missing; the copy is overwritten on each run.
        val libsVersionsToml: String =
            this.javaClass.classLoader.getResourceAsStream("libs.versions.toml")!!
                .reader()
                .use { it.readText() }
        tomlFile.writeText(libsVersionsToml)

        settings.dependencyResolutionManagement {
            versionCatalogs {
                create("settingsPluginTomlLibs") {
                    from(objects.fileCollection().from(tomlFile.absolutePath))
                }
            }
        }
    }
}
