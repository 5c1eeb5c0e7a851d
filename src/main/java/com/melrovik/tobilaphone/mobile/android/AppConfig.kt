/*
 * Holds the app's build settings. The init block turns fixed key strings into enum values through
 * each enum's fromKey lookup, derives the debug, free and mock flags from them, and sets the id
 * and version fields to constants. The navigator, intent factory and event logger are lateinit and
 * are filled in by AuApplication.ConfigInitializer right after construction, so reading one before
 * that throws. The store, client and sender fields refer to singleton objects, not per-config
 * instances.
 */
package com.melrovik.tobilaphone.mobile.android

import app.analytics.EventLogger
import app.call.popup.PopupConstants
import app.event.EventSender
import app.http.HttpClientHolder
import app.prefs.DataStoreProvider
import app.prefs.PreferenceStore
import app.ui3.IntentProvider

class AppConfig(app: AppTarget) {

  /**
   * Each constant's key is the string the init block passes to fromKey, and toString returns that
   * key, so printing AuProduction gives "aupro" rather than the constant name.
   */
  enum class Environment(val key: String) {
    AuDevelop("audev"),
    AuProduction("aupro"),
    MelrovikDevelop("tbldev"),
    MelrovikProduction("tblpro"),
    Develop("dev"),
    Production("pro"),
    Local("local");

    override fun toString() = key

    companion object {
      /**
       * first throws NoSuchElementException when no constant has the key, so an unknown key stops
       * construction; "aupro" resolves to AuProduction.
       */
      fun fromKey(key: String): Environment = values().first { it.key == key }
    }
  }

  enum class BuildMode(val key: String) {
    Release("release"),
    Debug("debug");

    override fun toString() = key

    companion object {
      fun fromKey(key: String): BuildMode = values().first { it.key == key }
    }
  }

  enum class LicenseType(val key: String) {
    Auth("auth"),
    Mock("mock"),
    Free("free");

    override fun toString() = key

    companion object {
      fun fromKey(key: String): LicenseType = values().first { it.key == key }
    }
  }

  enum class BuildType(val key: String) {
    Release("release"),
    Debug("debug");

    override fun toString() = key

    companion object {
      fun fromKey(key: String): BuildType = values().first { it.key == key }
    }
  }

  enum class ReleaseChannel(val key: String) {
    Alpha("a"),
    Beta("b"),
    ReleaseCandidate("rc");

    override fun toString() = key

    companion object {
      fun fromKey(key: String): ReleaseChannel = values().first { it.key == key }
    }
  }

  enum class AppTarget(val provider: AppProvider) {
    Au(AppProvider.Au)
  }

  enum class AppProvider {
    Au
  }

  lateinit var navigator: PopupConstants
  lateinit var intentFactory: IntentProvider
  lateinit var eventLogger: EventLogger

  /** Addresses of the web pages that are opened by name. */
  val urlResolver = UrlResolver()

  class UrlResolver {
    val faq = "https://service.example/au/mobile/faq.html"
  }

  /**
   * These vals have no initializer because init assigns each one exactly once.
   */
  val appId: String
  val versionCode: Int
  val versionName: String
  val preferences: PreferenceStore = PreferenceStore
  val httpClient: HttpClientHolder = HttpClientHolder
  val dataStore: DataStoreProvider = DataStoreProvider
  val eventSender: EventSender = EventSender

  val isDebug: Boolean
  val isFree: Boolean
  val isMock: Boolean

  /**
   * Called before a screen that reads the config opens. Every value here is fixed when the config
   * is built and its stores read their preferences on each call, so nothing is held to reload.
   */
  fun refresh() = Unit

  /**
   * Only buildType feeds isDebug, so "release" makes isDebug false even though buildMode is
   * "debug"; licenseType "auth" leaves both isFree and isMock false.
   */
  init {
    val releaseChannel: ReleaseChannel = ReleaseChannel.fromKey("rc")
    val buildType: BuildType = BuildType.fromKey("release")
    val buildMode: BuildMode = BuildMode.fromKey("debug")
    val environment: Environment = Environment.fromKey("aupro")
    val licenseType: LicenseType = LicenseType.fromKey("auth")

    this.appId = "com.melrovik.tobilaphone.mobile.android.au"
    this.versionCode = 4030100
    this.versionName = "4.3.1"
    val isRelease = listOf(
      Environment.MelrovikProduction,
      Environment.AuProduction,
      Environment.Production).contains(environment)
    val isBeta = listOf(
      Environment.MelrovikDevelop,
      Environment.AuDevelop,
      Environment.Develop).contains(environment)
    this.isDebug = buildType == BuildType.Debug
    this.isFree = licenseType == LicenseType.Free
    this.isMock = licenseType == LicenseType.Mock

    releaseChannel.toString()
  }
}
