package app.call.popup

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.arch.core.executor.b_2
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.content.ContextCompat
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
import app.ui.ActionClickListener
import app.viewmodel.ResultAdapter
import android.graphics.drawable.GradientDrawable
import dropdown.DropdownStateDelegate
import messaging.ProxyNotificationSetup
import messaging.ProxyPreferences
import messaging.ProxyRetentionSaver

/**
 * The expected type of target depends on mode. A target that does not match that mode's cast
 * throws ClassCastException.
 */
class UiUpdateTask(private val target: Any, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            // 팝업 UI 스타일 업데이트
            0 -> {
                val popup = target as BasePopup
                popup.apply {
                    val c = context
                    // 색상 조회
                    val bgColor = ContextCompat.getColor(c, R.color.selectedColor9)
                    val bodyColor = ContextCompat.getColor(c, R.color.custom_1)
                    val numBgColor = ContextCompat.getColor(c, getMessageBackgroundColor())
                    // getExitIconRes() is resolved as a color and paints the top bar, so it must
                    // name a color resource.
                    val num2BgColor = ContextCompat.getColor(c, getExitIconRes())

                    // 1. 레이아웃 배경
                    backgroundLayout.setBackgroundColor(bgColor)
                    bodyLayout.setBackgroundColor(bodyColor)
                    topBarLayout.setBackgroundColor(num2BgColor)
                    // getBottomBarBackgroundRes() sets the top bar image, not the bottom bar.
                    val topDrawable = AppCompatResources.getDrawable(c, getBottomBarBackgroundRes())
                    topBarImage.background = topDrawable
                    // The exit button icon always comes from backgroundRes, whatever
                    // getExitIconRes() returns.
                    val exitDrawable = AppCompatResources.getDrawable(c, backgroundRes)
                    exitButton.setImageDrawable(exitDrawable)

                    // 2. 텍스트 설정 (색상, 글자)
                    messageText.apply {
                        text = getTitleText()
                        setTextColor(ContextCompat.getColor(c, getTitleColor()))
                    }
                    val shape = GradientDrawable().apply {
                        mutate()
                        setShape(GradientDrawable.RECTANGLE)
                        // The radius is in pixels, not dp, so the visible rounding varies with
                        // screen density.
                        cornerRadius = 20f // <-- 적용할 radius 값
                        setColor(numBgColor)
                    }
                    numInfoLayout.background = shape
                    numMainText.apply {
                        text = getNumberText()
                        setTextColor(ContextCompat.getColor(c, R.color.custom_white))
                    }
                    numSubText.apply {
                        text = getSubText()
                        setTextColor(ContextCompat.getColor(c, R.color.custom_white))
                    }

                    bottomBarLayout.setBackgroundColor(ContextCompat.getColor(c, R.color.inverseSurfaceLight))
                    leftButton.apply {
                        text = getLeftButtonText()
                        setTextColor(ContextCompat.getColor(c, R.color.custom_5)) }
                    rightButton.apply {
                        text = getRightButtonText()
                        setTextColor(ContextCompat.getColor(c, R.color.custom_5)) }
                    val footerDrawable = AppCompatResources.getDrawable(c, R.drawable.white_sms)
                    footerImage.setImageDrawable(footerDrawable)
                    // The bar is hidden here, and start() only binds actions while this bar is not
                    // visible.
                    bottomBarLayout.visibility = View.GONE

                    // 3. 버튼 리스너 설정
                    exitButton.setOnClickListener(ActionClickListener(popup = this, mode = 4) )
                }
            }

            // 키보드 보이기
            1 -> {
                val view = target as View
                val imm = ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
                // 1 is InputMethodManager.SHOW_IMPLICIT. The !! throws if the service cannot be
                // obtained.
                imm!!.showSoftInput(view, 1)
            }

            // 툴바 액션 뷰 접기
            2 -> (target as Toolbar).collapseActionView()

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
