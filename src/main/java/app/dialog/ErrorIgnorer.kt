package app.dialog

// Errors while loading the report are dropped.
object ErrorIgnorer : (Throwable) -> Unit {
    /**
     * Nothing is rethrown, so a failed load leaves the report fields as they were.
     */
    override fun invoke(t: Throwable) = Unit
}
