/*
 * Dagger factory that builds a new SearchController on every get call; INSTANCE holds no state.
 */
package app.controller;

import com.here.hereautomobilecompanion.controller.SearchController;

import dagger.internal.Factory;

public final class SearchControllerFactory implements Factory {

  public static final SearchControllerFactory INSTANCE = new SearchControllerFactory();

  @Override
  public Object get() {
    return new SearchController();
  }
}
