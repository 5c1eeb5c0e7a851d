package app.pelralio

/**
 * The EventBus event posted when the +Message link state changes; [linked] is the new state.
 */
data class PelraLioLinkResult(val linked: Boolean)
