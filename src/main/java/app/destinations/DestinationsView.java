package app.destinations;

import android.content.Intent;
import android.graphics.Bitmap;

import ui.base.mvp.BaseView;

/**
 * An MVP 'view' contract that defines the display operations for rendering destinations.
 */
public interface DestinationsView extends BaseView {

    void showBanner(Bitmap bitmap);

    void showProfileImage(Bitmap bitmap);

    void showTopImage(Bitmap bitmap);

    void showLogo(Bitmap bitmap);

    void openIntent(Intent intent);

    void setErrorVisible(boolean visible);

    void showLoading();

    void hideLoading();

    void setEditingEnabled(boolean edit);
}
