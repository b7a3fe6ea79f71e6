/*
 * Supplies a fragment's arguments Bundle on demand as a Kotlin no-argument function. It throws
 * IllegalStateException when the fragment has no arguments, so a lazy reader never gets a null
 * Bundle.
 */
package nz.co.zenteto.app_component.suggestion;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {
  final Fragment fragment;

  @Override
  public final Bundle invoke() {
    Bundle arguments = this.fragment.getArguments();
    if (arguments == null) {
      throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
    } else {
      return arguments;
    }
  }

  public FragmentArgumentsProvider(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }
}
