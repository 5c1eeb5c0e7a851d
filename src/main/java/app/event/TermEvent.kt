package app.event

/** Events about the terms of use, sent through AppConfig.eventSender. */
enum class TermEvent {
    AgreeTerm
}
