/*
 * Defines how a method signature may be replaced before use. A caller passes a method, its owner
 * and the types and parameter lists already computed. The implementation returns a
 * PropagatedSignature holding the signature to use and any error messages, and the caller reports
 * those messages through reportSignatureErrors. DEFAULT returns the inputs unchanged with no
 * errors and refuses to report, so under it the reporting step must not run.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwv;
import kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwv;
import kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
import kotlin.reflect.jvm.internal.impl.descriptors.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SignaturePropagator {
    /**
     * Immutable result of resolution: stores exactly the references it is given and returns them
     * unchanged from its getters.
     */
    class PropagatedSignature {
        private final KotlinType returnType;
        private final KotlinType receiverType;
        private final List<Wwwwwwwwwwwwv> valueParameters;
        private final List<Wwwwwwwwwwwwwwwv> typeParameters;
        private final List<String> signatureErrors;
        /**
         * Set by the resolver; DEFAULT always sets it to false.
         */
        private final boolean recursive;

        public PropagatedSignature(
                @NotNull KotlinType returnType,
                @Nullable KotlinType receiverType,
                @NotNull List<Wwwwwwwwwwwwv> valueParameters,
                @NotNull List<Wwwwwwwwwwwwwwwv> typeParameters,
                @NotNull List<String> signatureErrors,
                boolean recursive
        ) {
            this.returnType = returnType;
            this.receiverType = receiverType;
            this.valueParameters = valueParameters;
            this.typeParameters = typeParameters;
            this.signatureErrors = signatureErrors;
            this.recursive = recursive;
        }

        public boolean isRecursive() {
            return recursive;
        }

        @NotNull
        public List<Wwwwwwwwwwwwv> getValueParameters() {
            return valueParameters;
        }

        @NotNull
        public List<Wwwwwwwwwwwwwwwv> getTypeParameters() {
            return typeParameters;
        }

        @NotNull
        public KotlinType getReturnType() {
            return returnType;
        }

        @Nullable
        public KotlinType getReceiverType() {
            return receiverType;
        }

        @NotNull
        public List<String> getErrors() {
            return signatureErrors;
        }
    }

    /**
     * Callers get back the return type, receiver, value parameters and type parameters to use in
     * place of the ones passed in. The receiver may be null, for example for a method with no
     * receiver.
     */
    @NotNull
    SignaturePropagator.PropagatedSignature resolvePropagatedSignature(
            @NotNull JavaMethod method,
            @NotNull Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww owner,
            @NotNull KotlinType returnType,
            @Nullable KotlinType receiverType,
            @NotNull List<Wwwwwwwwwwwwv> valueParameters,
            @NotNull List<Wwwwwwwwwwwwwwwv> typeParameters
    );

    /**
     * Receives the error list of a resolved signature together with the descriptor built from it.
     */
    void reportSignatureErrors(@NotNull Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww descriptor, @NotNull List<String> signatureErrors);

    /**
     * Propagates nothing, so the result always equals the input signature.
     */
    SignaturePropagator DEFAULT = new SignaturePropagator() {
        @Override
        public PropagatedSignature resolvePropagatedSignature(
                @NotNull JavaMethod method,
                @NotNull Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww owner,
                @NotNull KotlinType returnType,
                @Nullable KotlinType receiverType,
                @NotNull List<Wwwwwwwwwwwwv> valueParameters,
                @NotNull List<Wwwwwwwwwwwwwwwv> typeParameters
        ) {
            // The empty error list tells callers there is nothing to report, so
            // reportSignatureErrors is not needed for this result.
            return new PropagatedSignature(returnType, receiverType, valueParameters, typeParameters, Collections.emptyList(), false);
        }

        @Override
        public void reportSignatureErrors(@NotNull Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww descriptor, @NotNull List<String> signatureErrors) {
            // Any call reaching this throws at once, so callers must check that the error list is
            // non-empty before reporting.
            throw new UnsupportedOperationException("Should not be called");
        }
    };
}
