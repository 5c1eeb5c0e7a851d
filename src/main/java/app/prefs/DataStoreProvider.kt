package app.prefs

/** The app's DataStore holder that AppConfig.dataStore points at; nothing reads a member of it yet. */
object DataStoreProvider
