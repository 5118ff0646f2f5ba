package lib.auto.companion.ui.showcase.ftu;

import java.io.Serializable;

/**
 * One first-time-use page: string and drawable resource ids. All three zero mark the empty end
 * page. Serializable because each FtuFragment reads its page from its arguments.
 */
public class FtuPage implements Serializable {
    public final int titleResId;
    public final int contentResId;
    public final int imageResId;

    public FtuPage(int titleResId, int contentResId, int imageResId) {
        this.titleResId = titleResId;
        this.contentResId = contentResId;
        this.imageResId = imageResId;
    }
}
