package app.inject2;

import javax.inject.Provider;

public class TermsAndPrivacyFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public TermsAndPrivacyFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Builds a new TermsAndPrivacyFragmentSubcomponentBuilder each time, tied to this provider's outer.
        return outer.new TermsAndPrivacyFragmentSubcomponentBuilder(null);
    }
}
