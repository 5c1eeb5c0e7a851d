/*
 * Contract for one startup stage: a completion check, start, and then complete or skip.
 */
package app.startup;

public interface StartupStep {

    /** このステップのリクエストコード */
    int getRequestCode();

    /** ステップ開始 */
    void start();

    /** ステップ完了 */
    void complete();

    /** ステップスキップ */
    void skip();

    /** ステップが完了済みかどうかを判定 */
    boolean isCompleted();
}
