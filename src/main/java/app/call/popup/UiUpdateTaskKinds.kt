package app.call.popup

import androidx.arch.core.executor.b_2
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ComputableLiveData
import androidx.room.AutoCloser
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.QueryInterceptorStatement
import androidx.room.RoomTrackingLiveData
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.installations.a_2
import com.google.firebase.messaging.FirebaseMessaging
import app.viewmodel.ResultAdapter
import dropdown.DropdownStateDelegate
import messaging.ProxyNotificationSetup
import messaging.ProxyPreferences
import messaging.ProxyRetentionSaver

/**
 * The cut modes 3–13 of the merged [UiUpdateTask] (README, "Left out of the build"): Room,
 * Material side sheet, ConstraintLayout carousel, dropdown, Firebase Installations and Firebase
 * Messaging proxy internals, library copies whose classes are not in the tree. Stays on
 * left-out.txt; the built class keeps the app modes 0–2.
 */
class UiUpdateTask(private val target: Any, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            // 라이브러리 내부 작업 실행
            3 -> Carousel.a(target as Carousel)

            4 -> ContentLoadingProgressBar.a(target as ContentLoadingProgressBar)

            5 -> ComputableLiveData.b(target as ComputableLiveData<*>)

            6 -> AutoCloser.a(target as AutoCloser)

            7 -> MultiInstanceInvalidationClient.a(target as MultiInstanceInvalidationClient)

            8 -> QueryInterceptorStatement.a(target as QueryInterceptorStatement)

            9 -> RoomTrackingLiveData.a(target as RoomTrackingLiveData<*>)

            // 사이드 시트 상태 정착 처리
            10 -> {
                val callback = target as SideSheetBehavior.d

                callback.b = false

                // 바깥 SideSheetBehavior 참조
                val behavior = callback.`this$0`

                val helper = behavior.i

                // 헬퍼가 아직 이동 중이면 계속 진행
                if (helper != null && helper.continueSettling(true)) {
                    callback.a(callback.a)
                }
                // 상태 값이 2이면 목표 상태로 변경
                else if (behavior.h == 2) {
                    behavior.f(callback.a)
                }
            }

            // 드롭다운 표시 상태 동기화
            11 -> {
                val popup = target as DropdownStateDelegate
                // The value is read once, so the call and the field get the same value.
                // popupShowing still holds the previous value while updatePopupState runs.
                val isShowing = popup.dropdownView.isPopupShowing

                // UI 업데이트
                popup.updatePopupState(isShowing)

                // 상태값 동기화
                popup.popupShowing = isShowing
            }

            12 -> (target as a_2).b()

            // FirebaseMessaging 프록시 알림 설정
            else -> {
                val fcm = target as FirebaseMessaging
                val app = fcm.c

                // Initialization runs on every pass, whether or not proxying is enabled.
                ProxyNotificationSetup.initialize(app)

                // The value is read once, so the RPC request and the saver get the same flag.
                val isEnabled = fcm.e()

                // [Q 버전 이상 로직]
                if (PlatformVersion.isAtLeastQ()) {
                    val prefs = ProxyPreferences.of(app)

                    // A. 설정 불일치 상태인지 확인
                    val needsUpdate = !prefs.contains("proxy_retention") ||
                            (prefs.getBoolean("proxy_retention", false) != isEnabled)

                    // The RPC is sent only when no value is stored or the stored value differs
                    // from isEnabled. The preference is not written here; only the success
                    // listener is attached.
                    if (needsUpdate) {
                        fcm.d.rpc.setRetainProxiedNotifications(isEnabled)
                            .addOnSuccessListener(
                                b_2(1),
                                ProxyRetentionSaver(app, isEnabled)
                            )
                    }
                }

                // 프록시 알림 데이터 처리
                if (fcm.e()) {
                    val service = fcm.d
                    // Proxied notification data is requested only while fcm.e() is true.
                    service.rpc.getProxiedNotificationData()
                        .addOnSuccessListener(fcm.g, ResultAdapter(fcm, 9))
                }
            }
        }
    }
}
