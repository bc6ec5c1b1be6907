/*
 * Holds one immutable set of options: nullability, mutability and two flags. Instances come from
 * the four-argument constructor, or from the six-argument one, which takes a bit mask of omitted
 * arguments. The shared default instance is built through that path and is reached through
 * defaultInstance or Companion.getDefault.
 */
package unnamed;

public final class SettingsConfig {

    private final Nullability nullability;
    private final Mutability mutability;
    private final boolean definitelyNotNull;
    private final boolean freeForm;

    public SettingsConfig(Nullability nullability, Mutability mutability, boolean definitelyNotNull, boolean freeForm) {
        this.nullability = nullability;
        this.mutability = mutability;
        this.definitelyNotNull = definitelyNotNull;
        this.freeForm = freeForm;
    }

    public final boolean isFreeForm() {
        return freeForm;
    }

    public final boolean isDefinitelyNotNull() {
        return definitelyNotNull;
    }

    public final Nullability getNullability() {
        return nullability;
    }

    public final Mutability getMutability() {
        return mutability;
    }

    /**
     * Gives callers a companion-style route to the shared default.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Mask 8 marks freeForm as omitted, so the default has null nullability and mutability and
     * both flags false.
     */
    private static final SettingsConfig DEFAULT = new SettingsConfig(null, null, false, false, 8, null);

    public static final SettingsConfig defaultInstance() {
        return DEFAULT;
    }

    // Bit 8 of the mask marks freeForm as omitted, so it falls back to false.
    public SettingsConfig(Nullability nullability, Mutability mutability, boolean definitelyNotNull, boolean freeForm, int mask, ConstructorMarker defaultConstructorMarker) {
        // With mask 8 and freeForm true the stored flag is still false; with mask 0 the passed
        // value is kept. Other mask bits are ignored here.
        this(nullability, mutability, definitelyNotNull, (mask & 8) != 0 ? false : freeForm);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns the same single instance on every call.
         */
        public final SettingsConfig getDefault() {
            return SettingsConfig.defaultInstance();
        }

        public Companion(ConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
