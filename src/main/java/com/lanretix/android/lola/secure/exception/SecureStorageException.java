/*
 * Exception for a failed secure-storage access. It carries one of the integer codes it defines,
 * and its message embeds that code.
 */
package com.lanretix.android.lola.secure.exception;

/**
 * セキュアストレージにアクセスできない場合の例外.
 */
public class SecureStorageException extends LOLaException {

    /**
     * アクセスできない場合のエラーコード
     */
    public static final int ERR_CANT_ACCESS = 1;
    /**
     * メモリ不足時のエラーコード
     */
    public static final int ERR_NO_MEMORY = 2;
    /**
     * クリアが必要な場合のエラーコード
     */
    public static final int ERR_NEED_CLEAR = 3;
    /**
     * アプリケーションが不正な場合のエラーコード
     */
    public static final int ERR_INVALID_APPLICATION = 4;
    /**
     * 空き容量不足時のエラーコード
     */
    public static final int ERR_NO_SPACE = 5;
    /**
     * その他の内部エラーコード
     */
    public static final int ERR_INTERNAL=99;
    /**
     * コンストラクタ
     * @param errcode エラーコード
     */
    public SecureStorageException(int errcode) {
        // Any int is accepted; code 3, for example, gives the message can't access secure
        // storage(3).
        super("can't access secure storage(" + errcode + ")");
        errorCode = errcode;
    }

    /**
     * エラーコードを取得する
     * @return エラーコード
     */
    public int getErrorCode() {
        // Returns the code exactly as given to the constructor, with no check against the defined
        // constants.
        return errorCode;
    }

    /**
     * エラーコード
     */
    private final int errorCode;

}
