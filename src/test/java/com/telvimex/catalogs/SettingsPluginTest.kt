/*
 * Runs Gradle's settings processing on a temporary settings script that applies the plugin, then
 * checks the version catalog it produces.
 */
package com.telvimex.catalogs

import java.io.File
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.initialization.SettingsLocation
import org.gradle.initialization.SettingsProcessor
import org.gradle.internal.management.VersionCatalogBuilderInternal
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class SettingsPluginTest {

    @Test
    fun appliesTheBundledCatalog(@TempDir dir: File) {
        // The directory serves as the settings root, so SettingsLocation resolves this script as
        // the settings file.
        val script = File(dir, "settings.gradle").apply { writeText("apply plugin: 'com.telvimex.catalogs'") }
        // Gradle's own classes do its part here.
        val gradle = (ProjectBuilder.builder().build() as ProjectInternal).gradle
        // getByName throws if the plugin registered no catalog under this name.
        val catalog = gradle.services.get(SettingsProcessor::class.java)
            .process(gradle, SettingsLocation(dir, script), gradle.classLoaderScope, gradle.startParameter)
            .settings.dependencyResolutionManagement.versionCatalogs.getByName("settingsPluginTomlLibs")
        // Exactly one library alias must exist; any extra or differently named library fails the
        // equality.
        assertEquals(listOf("kotlin.stdlib"), (catalog as VersionCatalogBuilderInternal).build().libraryAliases)
    }
}
