// Stand-in for the User Messaging Platform's FormError. Nothing here fails, so none is made.
package com.google.android.ump;

public final class FormError {
    private FormError() {
    }
}
