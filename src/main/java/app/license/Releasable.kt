package app.license

/** Something MultiActionHandler kind 4 lets go of when the work it guards fails. */
interface Releasable {
    fun release()
}
