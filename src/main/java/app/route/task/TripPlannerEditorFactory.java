/*
 * A Dagger factory whose single shared instance returns
 * TripPlannerEditor.provideTripPlannerEditor(). It throws a NullPointerException with the given
 * message if that method returns null.
 */
package app.route.task;

import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TripPlannerEditorFactory implements Factory<TripPlannerEditor> {
  public static final TripPlannerEditorFactory INSTANCE = new TripPlannerEditorFactory();

  @Override
  public TripPlannerEditor get() {
    return Preconditions.checkNotNull(
        TripPlannerEditor.provideTripPlannerEditor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
