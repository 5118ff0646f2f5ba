/*
 * Builds a light alert dialog whose title, message, optional HTML message, icon and up to three
 * buttons come from string resource ids. The Builder records ids and per-text format arguments,
 * createArguments packs them into a Bundle, and onCreateView reads that Bundle back, formats each
 * text with getFormattedText and hides every part whose id is 0. Button wiring is handed to
 * setButton in the base class, which notifies click handlers and dismisses the dialog. The Bundle
 * keys the Builder writes must match the ones onCreateView reads.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.map.UiUtils;
import app.util.ResourceUtils;

import com.jaguar.routeplanner.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AlertLightDialog extends BaseAlertDialog {
    /**
     * Keys for the argument Bundle. Title, message, positive and negative ids use string literals
     * instead, which must stay identical in createArguments and onCreateView, or the value is read
     * back as 0.
     */
    private static final String ARG_BUTTON_ORIENTATION_ID = "buttonOrientationId";
    private static final String ARG_FORMATTING_ARGS_MAP = "formattingArgsMap";
    private static final String ARG_FORMATTING_LINK_COLOR = "formattingLinkColor";
    private static final String ARG_FORMATTING_LINK_STYLE = "formattingLinkStyle";
    private static final String ARG_HTML_MESSAGE_ID = "htmlMessageId";
    private static final String ARG_ICON_ID = "iconId";
    private static final String ARG_NEUTRAL_BUTTON_TEXT_ID = "neutralButtonTextId";

    /**
     * Collects resource ids and format arguments. Each setter stores an id and its arguments under
     * the matching TextArgKey and returns the builder for chaining. Fields without a setter, such
     * as htmlMessageId, buttonOrientationId and the link colour and style, are public and can be
     * assigned directly before build.
     */
    public static class Builder extends BaseDialogBuilder<Builder> {
        public int buttonOrientationId;
        /**
         * Format arguments for each text slot. The map travels in the Bundle as one Serializable,
         * so every argument value must be Serializable as well.
         */
        public HashMap<TextArgKey, List<Serializable>> formattingArgsMap;
        public int formattingLinkColor;
        public int formattingLinkStyle;
        public int htmlMessageId;
        public int messageId;
        public int negativeButtonTextId;
        public int positiveButtonTextId;
        public int titleId;

        public Builder(Context context) {
            super(context, AlertLightDialog.class);
            this.formattingArgsMap = new HashMap();
        }

        public Builder setTitle(int titleId, Serializable... args) {
            this.titleId = titleId;
            putArgs(TextArgKey.TITLE, args);
            return self();
        }

        public Builder setMessage(int messageId, Serializable... args) {
            this.messageId = messageId;
            putArgs(TextArgKey.MESSAGE, args);
            return self();
        }

        public Builder setPositiveButton(int textId, Serializable... args) {
            this.positiveButtonTextId = textId;
            putArgs(TextArgKey.POSITIVE_BUTTON, args);
            return self();
        }

        public Builder setNegativeButton(int textId, Serializable... args) {
            this.negativeButtonTextId = textId;
            putArgs(TextArgKey.NEGATIVE_BUTTON, args);
            return self();
        }

        /**
         * A setter called with no extra arguments still stores an empty list, because Java passes
         * an empty array rather than null. Only an explicit null skips the entry, and a second
         * call for the same key replaces the earlier list.
         */
        public final void putArgs(TextArgKey key, Serializable... args) {
            if (args != null) {
                List<Serializable> argList = new ArrayList();
                Collections.addAll(argList, args);
                this.formattingArgsMap.put(key, argList);
            }
        }

        @Override
        public Bundle createArguments() {
            Bundle args = new Bundle();
            args.putInt("titleId", this.titleId);
            args.putInt("messageId", this.messageId);
            args.putInt(AlertLightDialog.ARG_HTML_MESSAGE_ID, this.htmlMessageId);
            // Icon and neutral button ids are always written as 0 here, so dialogs from this
            // builder hide the icon and the neutral button.
            args.putInt(AlertLightDialog.ARG_ICON_ID, 0);
            args.putInt("positiveButtonTextId", this.positiveButtonTextId);
            args.putInt("negativeButtonTextId", this.negativeButtonTextId);
            args.putInt(AlertLightDialog.ARG_NEUTRAL_BUTTON_TEXT_ID, 0);
            // In onCreateView, 0 selects the horizontal button bar and 1 the vertical one; the
            // field defaults to 0.
            args.putInt(AlertLightDialog.ARG_BUTTON_ORIENTATION_ID, this.buttonOrientationId);
            args.putInt(AlertLightDialog.ARG_FORMATTING_LINK_COLOR, this.formattingLinkColor);
            args.putInt(AlertLightDialog.ARG_FORMATTING_LINK_STYLE, this.formattingLinkStyle);
            args.putSerializable(AlertLightDialog.ARG_FORMATTING_ARGS_MAP, this.formattingArgsMap);
            return args;
        }

        @Override
        public Builder self() {
            return this;
        }
    }

    public static enum TextArgKey {
        TITLE,
        MESSAGE,
        HTML_MESSAGE,
        POSITIVE_BUTTON,
        NEUTRAL_BUTTON,
        NEGATIVE_BUTTON
    }

    @Override
    @SuppressWarnings("ResourceType")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int titleId;
        int iconId;
        int messageId;
        int htmlMessageId;
        int positiveButtonTextId;
        int neutralButtonTextId;
        int negativeButtonTextId;
        int buttonOrientationId;
        int formattingLinkColor;
        int formattingLinkStyle;
        HashMap<TextArgKey, List<Serializable>> formattingArgsMap;
        View root = inflater.inflate(R.layout.alert_light_dialog, container, false);
        Bundle args = getArguments();
        // Without arguments every id stays 0, so title, icon, message and all buttons are hidden
        // and the compact title padding is applied.
        if (args != null) {
            titleId = args.getInt("titleId");
            iconId = args.getInt(ARG_ICON_ID);
            messageId = args.getInt("messageId");
            htmlMessageId = args.getInt(ARG_HTML_MESSAGE_ID);
            positiveButtonTextId = args.getInt("positiveButtonTextId");
            neutralButtonTextId = args.getInt(ARG_NEUTRAL_BUTTON_TEXT_ID);
            negativeButtonTextId = args.getInt("negativeButtonTextId");
            buttonOrientationId = args.getInt(ARG_BUTTON_ORIENTATION_ID);
            formattingLinkColor = args.getInt(ARG_FORMATTING_LINK_COLOR);
            formattingLinkStyle = args.getInt(ARG_FORMATTING_LINK_STYLE);
            formattingArgsMap = (HashMap) args.getSerializable(ARG_FORMATTING_ARGS_MAP);
        } else {
            messageId = 0;
            iconId = 0;
            titleId = 0;
            htmlMessageId = 0;
            positiveButtonTextId = 0;
            neutralButtonTextId = 0;
            negativeButtonTextId = 0;
            buttonOrientationId = 0;
            formattingLinkColor = 0;
            formattingLinkStyle = 0;
            formattingArgsMap = null;
        }
        // A dialog created without this map gets an empty one, so every get below returns null,
        // which getFormattedText treats as no arguments.
        if (formattingArgsMap == null) {
            formattingArgsMap = new HashMap();
        }
        TextView titleView = (TextView) root.findViewById(R.id.dialog_title);
        if (titleId != 0) {
            titleView.setText(getFormattedText(titleId, (List) formattingArgsMap.get(TextArgKey.TITLE)));
        } else {
            titleView.setVisibility(View.GONE);
        }
        ImageView iconView = (ImageView) root.findViewById(R.id.dialog_icon);
        if (iconId != 0) {
            iconView.setImageResource(iconId);
        } else {
            iconView.setVisibility(View.GONE);
        }
        TextView messageView = (TextView) root.findViewById(R.id.message_text);
        // A plain message takes precedence; the HTML message is used only when messageId is 0.
        if (messageId != 0) {
            messageView.setText(getFormattedText(messageId, (List) formattingArgsMap.get(TextArgKey.MESSAGE)));
        } else if (htmlMessageId != 0) {
            Spanned html = Html.fromHtml(getFormattedText(htmlMessageId, (List) formattingArgsMap.get(TextArgKey.HTML_MESSAGE)));
            // When the resource says links should not be underlined, the URL spans are handed to
            // UiUtils.replaceUrlSpans together with the builder's link colour and style.
            if (!ResourceUtils.getBooleanResource(getActivity(), R.bool.show_link_underline)) {
                // The cast relies on Html.fromHtml returning a spannable result.
                Spannable spannable = (Spannable) html;
                UiUtils.replaceUrlSpans(spannable, formattingLinkColor, formattingLinkStyle);
                html = spannable;
            }
            messageView.setText(html);
            // LinkMovementMethod makes the links in the HTML text respond to taps.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            messageView.setVisibility(View.GONE);
            // With no message, the title gets its own top and bottom padding from dimension
            // resources, truncated from float pixels to int.
            titleView.setPadding(0, (int) root.getContext().getResources().getDimension(R.dimen.special_no_desc_dialog_title_top), 0, (int) root.getContext().getResources().getDimension(R.dimen.special_no_desc_dialog_title_bottom));
        }
        View horizontalButtonBar = root.findViewById(R.id.dialog_button_bar_horizontal);
        View verticalButtonBar = root.findViewById(R.id.dialog_button_bar_vertical);
        TextView positiveButton;
        TextView neutralButton;
        TextView negativeButton;
        if (buttonOrientationId == 0) {
            horizontalButtonBar.setVisibility(View.VISIBLE);
            verticalButtonBar.setVisibility(View.GONE);
            positiveButton = (TextView) root.findViewById(R.id.positive_button_horizontal);
            neutralButton = (TextView) root.findViewById(R.id.neutral_button_horizontal);
            negativeButton = (TextView) root.findViewById(R.id.negative_button_horizontal);
        } else if (buttonOrientationId == 1) {
            horizontalButtonBar.setVisibility(View.GONE);
            verticalButtonBar.setVisibility(View.VISIBLE);
            positiveButton = (TextView) root.findViewById(R.id.positive_button_vertical);
            neutralButton = (TextView) root.findViewById(R.id.neutral_button_vertical);
            negativeButton = (TextView) root.findViewById(R.id.negative_button_vertical);
        } else {
            positiveButton = null;
            neutralButton = null;
            negativeButton = null;
        }
        // A text left null here makes setButton hide that button, so a button id of 0 means no
        // button.
        String positiveButtonText = null;
        if (positiveButtonTextId != 0) {
            positiveButtonText = getFormattedText(positiveButtonTextId, (List) formattingArgsMap.get(TextArgKey.POSITIVE_BUTTON));
        }
        setButton(positiveButton, positiveButtonText, DialogButton.DIALOG_OK);
        String neutralButtonText = null;
        if (neutralButtonTextId != 0) {
            neutralButtonText = getFormattedText(neutralButtonTextId, (List) formattingArgsMap.get(TextArgKey.NEUTRAL_BUTTON));
        }
        setButton(neutralButton, neutralButtonText, DialogButton.DIALOG_NEUTRAL);
        String negativeButtonText = null;
        if (negativeButtonTextId != 0) {
            negativeButtonText = getFormattedText(negativeButtonTextId, (List) formattingArgsMap.get(TextArgKey.NEGATIVE_BUTTON));
        }
        setButton(negativeButton, negativeButtonText, DialogButton.DIALOG_CANCEL);
        return root;
    }

    /**
     * Formats a string resource with the stored arguments, or returns the raw string when args is
     * null. Example: a resource "Arrive in %1$d min" with the list [12] yields "Arrive in 12 min".
     * An empty list still goes through formatting, and fewer arguments than placeholders makes the
     * formatter throw.
     */
    public final String getFormattedText(int resId, List<Serializable> args) {
        if (args == null) {
            return getString(resId);
        }
        return getString(resId, args.toArray());
    }

}
