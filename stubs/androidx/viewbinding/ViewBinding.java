// Stand-in for androidx ViewBinding's ViewBinding (no registry here serves androidx.viewbinding): the
// interface every binding class implements, giving the bound layout's root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
