/*
 * Gives typed access to the views of the activity_legacy_consent layout. inflate builds the layout
 * and passes its top view to bind, which looks up ten required views by id and stores them in
 * public final fields. If any of them cannot be found, bind throws a NullPointerException that
 * names the first one missing. getRoot returns the top view as a FrameLayout.
 */
package com.garlano.coreprovider.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.coreprovider.ads.R;

public final class ActivityLegacyConsentBinding implements ViewBinding {
    /**
     * The layout's top view, reachable only through getRoot. bind casts it to FrameLayout, so a
     * layout whose top view is another type fails there with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnConsentNo;

    @NonNull
    public final Button btnConsentYes;

    @NonNull
    public final LinearLayout crConsentButtonsContainer;

    @NonNull
    public final LinearLayout crConsentLayout;

    @NonNull
    public final ProgressBar pbConsentLoading;

    @NonNull
    public final TextView tvMessageFirst;

    @NonNull
    public final TextView tvMessageLink;

    @NonNull
    public final TextView tvMessageSecond;

    @NonNull
    public final TextView tvMessageThird;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private so that instances come only from bind, after every view has been found non-null; it
     * stores the references without further checks.
     */
    private ActivityLegacyConsentBinding(@NonNull FrameLayout rootView, @NonNull Button btnConsentNo,
            @NonNull Button btnConsentYes, @NonNull LinearLayout crConsentButtonsContainer,
            @NonNull LinearLayout crConsentLayout, @NonNull ProgressBar pbConsentLoading,
            @NonNull TextView tvMessageFirst, @NonNull TextView tvMessageLink,
            @NonNull TextView tvMessageSecond, @NonNull TextView tvMessageThird,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnConsentNo = btnConsentNo;
        this.btnConsentYes = btnConsentYes;
        this.crConsentButtonsContainer = crConsentButtonsContainer;
        this.crConsentLayout = crConsentLayout;
        this.pbConsentLoading = pbConsentLoading;
        this.tvMessageFirst = tvMessageFirst;
        this.tvMessageLink = tvMessageLink;
        this.tvMessageSecond = tvMessageSecond;
        this.tvMessageThird = tvMessageThird;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static ActivityLegacyConsentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLegacyConsentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so the inflater can build layout params for the root, but always with
        // attach false, so the returned view is the layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_legacy_consent, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLegacyConsentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step writes the id into id before its lookup. When a lookup returns null and the
        // block is left by break, id still names the missing view. For example, if the first six
        // views are found and tv_message_link is not, the last three are never searched and the
        // message names tv_message_link.
        missingId: {
            id = R.id.btn_consent_no;
            // findChildViewById searches the views under rootView, not rootView itself.
            Button btnConsentNo = ViewBindings.findChildViewById(rootView, id);
            if (btnConsentNo == null) {
                break missingId;
            }

            id = R.id.btn_consent_yes;
            Button btnConsentYes = ViewBindings.findChildViewById(rootView, id);
            if (btnConsentYes == null) {
                break missingId;
            }

            id = R.id.cr_consent_buttons_container;
            LinearLayout crConsentButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (crConsentButtonsContainer == null) {
                break missingId;
            }

            id = R.id.cr_consent_layout;
            LinearLayout crConsentLayout = ViewBindings.findChildViewById(rootView, id);
            if (crConsentLayout == null) {
                break missingId;
            }

            id = R.id.pb_consent_loading;
            ProgressBar pbConsentLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbConsentLoading == null) {
                break missingId;
            }

            id = R.id.tv_message_first;
            TextView tvMessageFirst = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageFirst == null) {
                break missingId;
            }

            id = R.id.tv_message_link;
            TextView tvMessageLink = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageLink == null) {
                break missingId;
            }

            id = R.id.tv_message_second;
            TextView tvMessageSecond = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageSecond == null) {
                break missingId;
            }

            id = R.id.tv_message_third;
            TextView tvMessageThird = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageThird == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded.
            return new ActivityLegacyConsentBinding((FrameLayout) rootView, btnConsentNo,
                    btnConsentYes, crConsentButtonsContainer, crConsentLayout, pbConsentLoading,
                    tvMessageFirst, tvMessageLink, tvMessageSecond, tvMessageThird, tvTitle);
        }
        // getResourceName turns the numeric id into its full package:type/name form for the
        // message. An id with no resource name makes this call throw Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
