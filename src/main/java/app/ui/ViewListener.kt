package app.ui

/** The presenter type of the drawer header layout's `presenter` variable; the header binds nothing from it. */
interface ViewListener
