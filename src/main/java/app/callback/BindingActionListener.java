package app.callback;

import android.view.View;

/**
 * The click listener the bindings install on their views: it hands the click on to its binding
 * with the number that tells the views apart, as generated data-binding callbacks do.
 */
public final class BindingActionListener implements View.OnClickListener {
  /** A binding that answers the clicks of its views. */
  public interface ClickHandler {
    void handleClick(int sourceId, View view);
  }

  private final ClickHandler handler;
  private final int sourceId;

  public BindingActionListener(ClickHandler handler, int sourceId) {
    this.handler = handler;
    this.sourceId = sourceId;
  }

  @Override
  public void onClick(View view) {
    handler.handleClick(sourceId, view);
  }
}
