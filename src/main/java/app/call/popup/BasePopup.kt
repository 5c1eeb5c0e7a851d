package app.call.popup

import android.app.KeyguardManager
import com.melrovik.tobilaphone.mobile.android.R
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.talk.TalkLinker
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings

/**
 * 팝업들이 공통으로 사용하는 기능들을 담은 추상 클래스입니다.
 */
abstract class BasePopup(@JvmField val context: Context) : TalkLinker(context) {

    // --- 데이터 및 설정 관련 ---
    val appData = BlockSettings()
    @JvmField
    val label = ""
    /**
     * Saved vertical offset of the popup, 500 when nothing is stored yet. It is stored as a Long
     * and narrowed to Int here.
     */
    var posY = appData.prefs.getLong(BlockSettings.SettingKey.POPUP_POSITION, 500L).toInt()

    // --- UI 요소 보유 ---
    val popupView = View.inflate(context, R.layout.popup_alert, null)
    val backgroundRes = R.drawable.badge_neg

    // --- 레이아웃 및 상태 ---
    var layoutParams: WindowManager.LayoutParams? = null
    /**
     * pendingShow is set by start() while the keyguard is locked and checked again by
     * refreshLayout() once it is unlocked.
     */
    @Volatile
    var pendingShow = false
    /**
     * updating is true from the moment a window add is posted until a removal is posted.
     * showWindow() returns early while it is set, so at most one add is outstanding.
     */
    @Volatile
    var updating = false
    var dragStartY = 0

    // --- 주요 뷰들 ---
    val backgroundLayout = popupView.findViewById<ViewGroup>(R.id.backgroundLayout)!!
    val bodyLayout = popupView.findViewById<ViewGroup>(R.id.bodyLayout)!!
    val topBarLayout = popupView.findViewById<ViewGroup>(R.id.topLayout)!!
    val topBarImage = popupView.findViewById<View>(R.id.topBar)!!
    val exitButton = popupView.findViewById<ImageButton>(R.id.exitButton)!!

    val messageText = popupView.findViewById<TextView>(R.id.titleText)!!
    val numInfoLayout = popupView.findViewById<ViewGroup>(R.id.phoneInfo)!!
    val numMainText = popupView.findViewById<TextView>(R.id.phoneNum)!!
    val numSubText = popupView.findViewById<TextView>(R.id.subText)!!

    var bottomBarLayout = popupView.findViewById<ViewGroup>(R.id.bottomIcon)!!
    val leftButton = popupView.findViewById<Button>(R.id.leftButton)!!
    val rightButton = popupView.findViewById<Button>(R.id.rightButton)!!
    val footerImage = popupView.findViewById<ImageView>(R.id.bottomImg)!!

    /**
     * Mode 0 calls refreshLayout(), so posting this task re-checks the lock state.
     */
    val hideTask = PopupTask(popup = this, mode = 0)

    private val pollHandler = Handler(Looper.getMainLooper())

    open fun getLabel(): String = this.label

    final override fun getContext() = this.context

    init {
        // 팝업 전체를 드래그할 수 있도록 터치 리스너 설정
        popupView.setOnTouchListener(PopupTouchListener(popup = this, mode = 0))
    }

    /**
     * The removal is posted to the main looper, where window changes run. The position is saved
     * even when nothing is shown.
     */
    final override fun stop() {
        // 잠금 해제 확인 중지
        pollHandler.removeCallbacks(hideTask)
        // 표시 중이면 창 제거
        if (updating) {
            updating = false
            Handler(Looper.getMainLooper()).post(PopupTask(popup = this, mode = 1))
        }

        // 변경된 팝업 위치 저장
        appData.prefs.putLong(BlockSettings.SettingKey.POPUP_POSITION, posY.toLong())
    }

    /** What the popup dialogs call to close it: the same as [stop]. */
    fun dismiss() = stop()

    final override fun start() {
        // 잠금 화면이면 예약만 함 (UI 작업 없음)
        if (isKeyguardLocked3()) {
            // Nothing is bound yet; refreshLayout() replays start() after unlock.
            pendingShow = true
            return
        }

        // 하단 바가 보이는 상태면 중복 실행 방지
        if (bottomBarLayout.visibility == View.VISIBLE) return

        // 클릭 리스너 등 UI 바인딩
        bindActions()

        // 메인 스레드에서 후속 처리 실행
        Handler(Looper.getMainLooper()).post(DelayedActionRunnable(popup = this, mode = 1))
    }

    // ---------------------------------------------------------
    // 3. 내부 로직
    // ---------------------------------------------------------
    final override fun refresh() {
        // UI 업데이트
        Handler(Looper.getMainLooper()).post(UiUpdateTask(this, 0))

        // The style task is posted before showWindow() posts the add. The main looper runs them in
        // order, so the views are styled before the window is added.
        if (isKeyguardLocked3()) {
            // [잠금 화면 상태]
            exitButton.visibility = View.GONE // 닫기 버튼 숨김

            // 잠금 화면 위에 팝업 띄우기 위해 TYPE_SYSTEM_OVERLAY 사용
            val type = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below O the lock screen window uses TYPE_SYSTEM_OVERLAY. From O on, both
                // branches use TYPE_APPLICATION_OVERLAY.
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }

            // 잠금화면용 플래그 (포커스 없음, 외부 터치 전달, 전체 화면, 잠금 화면 위 표시)
            val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED

            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type, flags, PixelFormat.TRANSLUCENT
            )
            // With gravity TOP, y is an offset from the top edge in pixels, so posY 500 puts the
            // popup 500 px down.
            params.y = posY
            params.gravity = Gravity.TOP
            showWindow(params)

            // 레이아웃 갱신
            refreshLayout()

        } else {
            // [잠금 해제 상태]
            showWindow(createLayoutParams())
        }
    }

    /**
     * 팝업 레이아웃 갱신 (잠금 상태에 따라 처리)
     */
    fun refreshLayout() {
        // While still locked, hideTask calls this method again every 500 ms, so it polls until the
        // keyguard is gone.
        if (isKeyguardLocked3()) {
            // 잠금 상태 -> 0.5초 후 다시 확인
            pollHandler.postDelayed(hideTask, 500)
        } else {
            // 잠금 풀림 -> 정상 표시
            exitButton.visibility = View.VISIBLE
            // updating is cleared before showWindow(), which would otherwise return early. The
            // removal and the new add are posted in that order, so the locked window is gone
            // before the unlocked one is added.
            if (updating) {
                updating = false
                Handler(Looper.getMainLooper()).post(PopupTask(popup = this, mode = 1))
            }
            showWindow(createLayoutParams())
            // A start() that was deferred on the lock screen is replayed here.
            if (pendingShow) {
                pendingShow = false
                start()
            }
        }
    }

    /**
     * 잠금 해제 상태에서 사용하는 레이아웃 설정값 생성
     */
    fun createLayoutParams(): WindowManager.LayoutParams {
        val type = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT // 구버전
        } else {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY // 신버전
        }
        // Same flags as the locked case, minus FLAG_SHOW_WHEN_LOCKED.
        val flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 배경 터치 가능
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 외부 터치 이벤트 전달
                or WindowManager.LayoutParams.FLAG_FULLSCREEN)  // 전체 화면

        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type, flags, PixelFormat.TRANSLUCENT
        )
        params.y = posY
        params.gravity = Gravity.TOP
        return params
    }

    /**
     * Only records the params and posts the add. layoutParams is also the object the drag listener
     * moves.
     */
    fun showWindow(params: WindowManager.LayoutParams) {
        if (updating) return
        updating = true
        layoutParams = params
        Handler(Looper.getMainLooper()).post(ActionRunnable(popup = this, mode = 1))
    }

    /**
     * Queried on every call because the lock state can change while the popup is up.
     */
    fun isKeyguardLocked3(): Boolean {
        val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return km.isKeyguardLocked
    }

    // 보조 텍스트가 비어 있으면 숨김
    fun updateDescriptionVisibility() {
        // An empty sub text hides the second line, so subclasses return an empty string to show
        // only the main line.
        if (getSubText().isEmpty()) numSubText.visibility = View.GONE
        else numSubText.visibility = View.VISIBLE
    }

    // 번호 텍스트 볼드체 설정
    fun setBoldTitle() {
        numMainText.setTypeface(null, Typeface.BOLD)
    }

    // ---------------------------------------------------------
    // 4. 추상 메소드 (각 팝업마다 구현할 내용)
    // ---------------------------------------------------------
    abstract fun bindActions()
    abstract fun getMessageBackgroundColor(): Int
    abstract fun getBottomBarBackgroundRes(): Int
    abstract fun getTitleColor(): Int
    abstract fun getTitleText(): String
    abstract fun getNumberText(): String
    abstract fun getSubText(): String
    abstract fun getLeftButtonText(): String
    abstract fun getRightButtonText(): String
    /**
     * getExitIconRes() is used as a color for the top bar, and getBottomBarBackgroundRes() as the
     * top bar image drawable.
     */
    abstract fun getExitIconRes(): Int
}
