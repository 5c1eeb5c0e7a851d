/*
 * Reads four grid settings through resource-id lookups with defaults of false or 0, plus the
 * screen density, once at construction into final fields, so a later configuration change needs a
 * new instance.
 */
package config;

import android.content.Context;

import androidx.annotation.NonNull;

import e0.b_2;

import T.a_2;

public final class DisplayConfig {

  public final int columnCount;
  public final int rowCount;
  public final int gutter;
  public final float density;
  public final boolean enabled;

  public static final int ROUNDED_FACTOR;

  static {
    // Math.round on this double returns the long 5, so the constant is 5.
    ROUNDED_FACTOR = (int) Math.round(5.1000000000000005);
  }

  public DisplayConfig(@NonNull Context context) {
    boolean isGridEnabled = b_2.b(context, 2130903462, false);
    int colCount = a_2.b(context, 2130903461, 0);
    int rowCount = a_2.b(context, 2130903460, 0);
    int gutter = a_2.b(context, 2130903333, 0);
    // Density is read from the resources' current display metrics at construction time.
    float density = context.getResources().getDisplayMetrics().density;
    {
      this.enabled = isGridEnabled;
      this.columnCount = colCount;
      this.rowCount = rowCount;
      this.gutter = gutter;
      this.density = density;
    }
  }
}
