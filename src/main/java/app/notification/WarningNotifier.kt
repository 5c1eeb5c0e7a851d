/*
 * Posts a warning built from string resources on the high-importance "warning" channel, with the
 * description used as the title.
 */
package app.notification

object WarningNotifier {
    @JvmStatic
    fun showWarningNotification(
        res_id_text: Int,
        res_id_desc: Int,
        vararg desc_args: Any,
    ) {
        val text = NotificationUtil.context.getString(res_id_text)
        // Arguments are formatted in only when supplied.
        val desc = if (desc_args.isEmpty()) NotificationUtil.context.getString(res_id_desc) else NotificationUtil.context.getString(res_id_desc, *desc_args)

        val builder =
            NotificationUtil.createSplashNotificationBuilder("warning")
                .setAutoCancel(true)
                .apply {
                    setContentText(text)
                    setContentTitle(desc)
                }
        val notification = builder.build()
        val notificationManager = NotificationUtil.getNotificationManager()

        // Every warning uses the same id, so a new warning replaces whichever one is showing.
        notificationManager.notify(NotificationId.OVERLAY_PERMISSION_ALERT.id, notification)
    }
}
