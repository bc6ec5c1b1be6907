/*
 * Immutable pair of a result value and the annotations produced alongside it, with value
 * semantics. equals, hashCode and toString all use both fields, so two instances holding equal
 * results and equal annotations are interchangeable as map keys.
 */
package unnamed;

final class EnhancementResult<T> {
    private final Annotations enhancementAnnotations;
    private final T result;
    public final Annotations getEnhancementAnnotations() {
        return this.enhancementAnnotations;
    }

    public final T getResult() {
        return this.result;
    }

    public EnhancementResult(T result, Annotations enhancementAnnotations) {
        this.result = result;
        this.enhancementAnnotations = enhancementAnnotations;
    }

    /**
     * A same-reference check returns true at once. Otherwise the other object must be an
     * EnhancementResult, and both fields are compared with NullChecks.areEqual; the raw cast means
     * the type argument T plays no part in the check.
     */
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof EnhancementResult) {
                EnhancementResult that = (EnhancementResult)other;
                if(NullChecks.areEqual(this.result, that.result) && NullChecks.areEqual(this.enhancementAnnotations, that.enhancementAnnotations)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Computes 31 * hash(result) + hash(annotations), with a null field counting as 0. For
     * example, hashes 2 and 5 give 62 + 5 = 67.
     */
    public int hashCode() {
        int resultHash;
        if(this.result != null) {
            resultHash = this.result.hashCode();
        } else {
            resultHash = 0;
        }

        int hash = resultHash * 31;
        Annotations annotations = this.enhancementAnnotations;
        int annotationsHash = 0;
        if(annotations != null) {
            annotationsHash = annotations.hashCode();
        }

        return hash + annotationsHash;
    }

    public String toString() {
        return "EnhancementResult(result=" + this.result + ", enhancementAnnotations=" + this.enhancementAnnotations + ")";
    }
}
