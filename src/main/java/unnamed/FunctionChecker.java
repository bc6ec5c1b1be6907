/*
 * Defines a check over Kotlin reflection function descriptors. Its helper turns a failed
 * applicability test into the checker's description, used as the reason.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

public interface FunctionChecker
{
    String getDescription();
    
    String invalidityReason(final FunctionDescriptor functionDescriptor);
    
    boolean isApplicable(final FunctionDescriptor functionDescriptor);
    
    public static final class Helper
    {
        /**
         * Returns null when the check applies, so null means there is no reason to reject.
         */
        public static String getInvalidityReason(final FunctionChecker functionChecker, final FunctionDescriptor functionDescriptor) {
            if (!functionChecker.isApplicable(functionDescriptor)) {
                return functionChecker.getDescription();
            }
            return null;
        }
    }
}
