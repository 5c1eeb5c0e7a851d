/*
 * Runs as the first map step of PelraLioChecker.observeStatus. Only OK or
 * PLUS_MESSAGE_LINK_IS_NOT_AVAILABLE can come out, never any other state.
 */
package app.pelralio

import com.melrovik.tobilaphone.mobile.android.http.apiModel.ServiceStatusResponse

/**
 * サーバーからのリンク状態が有効なら PelraLioState.OK にする
 */
object LinkStatusMapper : Function1<ServiceStatusResponse, PelraLioChecker.PelraLioState> {
    override fun invoke(response: ServiceStatusResponse): PelraLioChecker.PelraLioState {
        if(response.spLinkResult.isEnabled()){
            return PelraLioChecker.PelraLioState.OK
        }
        return PelraLioChecker.PelraLioState.PLUS_MESSAGE_LINK_IS_NOT_AVAILABLE
    }
}
