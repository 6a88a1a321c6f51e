package unnamed;

import androidx.annotation.NonNull;

/**
 * Listener notified of a failure, providing the reason in the form of an {@link Exception}.
 */
public interface OnFailureListener
{
    /**
     * Called on failure.
     *
     * @param e The {@link Exception} that caused the failure.
     */
    void onFailure(@NonNull Exception e);
}
