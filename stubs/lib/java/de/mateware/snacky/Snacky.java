// Stand-in for Snacky (not the real library): a design Snackbar on the activity's content view.
package de.mateware.snacky;

import android.app.Activity;
import android.support.design.widget.Snackbar;

public class Snacky {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private int textResId;

        public Builder setActivty(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(int textResId) {
            this.textResId = textResId;
            return this;
        }

        /** White text on green. */
        public Snackbar success() {
            return make(0xFF388E3C);
        }

        /** White text on red. */
        public Snackbar error() {
            return make(0xFFD32F2F);
        }

        private Snackbar make(int backgroundColor) {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), textResId, Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(backgroundColor);
            return snackbar;
        }
    }
}
