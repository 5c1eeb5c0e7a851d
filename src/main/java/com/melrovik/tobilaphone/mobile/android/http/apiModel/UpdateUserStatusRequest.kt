/*
 * Request body reporting user state as integer codes from the companion object: license,
 * plus_message link, permissions, overlay, call-screening role and login. Every field has a
 * default, so a fresh instance reports NO_LICENSE, everything DISABLED, no permissions and
 * NOT_LOGINED until callers set the vars. Gson writes the JsonName names where given and the
 * property names otherwise.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

class UpdateUserStatusRequest(
    var id: String = "",
    @JsonName("provisional_id") var tmpId: String = "",
    @JsonName("license") var licenseStatus: Int = NO_LICENSE,
    @JsonName("plus_message") var pmLinkStatus: Int = DISABLED,
    // キー: 権限名, 値: 0 = 無効状態, 1 = 有効状態
    var permissions: Map<String, Int> = mutableMapOf(),
    @JsonName("overlay_permission") var overlay: Int = DISABLED,
    @JsonName("call_screening_role") var callScreeningRole: Int = DISABLED,
    @JsonName("login") var loginStatus: Int = NOT_LOGINED,
) {
    /**
     * The license codes are not contiguous, so licenseStatus should only take one of these named
     * values.
     */
    companion object {
        /** 正式登録ユーザ（ライセンス購入済み） */
        @Suppress("unused")
        const val BASIL = 30
        /** 無料トライアルユーザ */
        const val TRIAL = 1
        /** 仮登録ユーザ */
        const val BASIL_PROCESSING = 20
        /** 正式登録ユーザ（定期購入解約済みだが購入有効判定期間内） */
        const val BASIL_ACCEPTING_UNSUBSCRIBE = 31
        /** プラメ連動された土台状態なアカウント */
        @Suppress("unused")
        const val AU_SP = 2
        /** ライセンス無し */
        const val NO_LICENSE = 9

        /** 機能利用可能状態 */
        const val ENABLED = 1
        /** 機能利用不可状態 */
        const val DISABLED = 0

        /**
         * Login codes reuse the numbers 1 and 0, like ENABLED and DISABLED, but apply only to
         * loginStatus.
         */
        const val LOGINED = 1
        const val NOT_LOGINED = 0
    }
}
