package nz.co.zenteto.app_component.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import databinding.ActivitySingleFragmentBinding;

import gd.a_2;

import hd.j_2;
import hd.r_2;

import kotlin.LazyThreadSafetyMode;

import nz.co.zenteto.R;

import vc.k_2;
import vc.l_2;

public final class SingleFragmentActivity extends f.d_2 {

 public static final IntentFactory Companion = new IntentFactory((j_2) null);
 /**
  * The binding is inflated on first use without synchronization, which is enough for access from
  * the main thread only.
  */
 private final k_2 binding = l_2.b(LazyThreadSafetyMode.NONE, new a_2() {
  public final g1.a_2 c() {
   LayoutInflater layoutInflater = SingleFragmentActivity.this.getLayoutInflater();
   r_2.e(layoutInflater, "layoutInflater");
   return ActivitySingleFragmentBinding.inflate(layoutInflater);
  }
 });

 private final ActivitySingleFragmentBinding getBinding() {
  return (ActivitySingleFragmentBinding) this.binding.getValue();
 }

 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(getBinding().b());

  W(getBinding().toolbar);
  // The title is fixed whatever fragment is hosted.
  setTitle("Your Inbox");

  Fragment fragment = null;
  String stringExtra = getIntent().getStringExtra("fragmentName");
  if (stringExtra != null) {
   // The fragment class is created by reflection from its name, so it needs a public no-argument
   // constructor.
   fragment = Fragment.instantiate(this, stringExtra);
  }
  Bundle bundleExtra = getIntent().getBundleExtra("fragmentArguments");
  // A missing fragment name leaves the container empty and the arguments unused.
  if (fragment != null) {
   fragment.setArguments(bundleExtra);
  }
  if (fragment != null) {
   // Replaces whatever is in the container. On recreation this runs again, so any restored
   // fragment is replaced by a new instance.
   C().m().t(R.id.fragment_container, fragment, "fragment").j();
  }
 }

 public static final class IntentFactory {
  private IntentFactory() {
  }

  // Bit 4 of the mask means the bundle argument was left out.
  public static Intent newIntent$default(IntentFactory factory, FragmentActivity activity, Class cls, Bundle bundle, int mask, Object marker) {
   return factory.newIntent(activity, cls, (mask & 4) != 0 ? null : bundle);
  }

  public IntentFactory(j_2 marker) {
   this();
  }

  /**
   * Only the class name and the bundle are put in the intent, so the arguments must fit in a
   * Bundle.
   */
  public final <T> Intent newIntent(FragmentActivity activity, Class<T> cls, Bundle bundle) {
   r_2.f(activity, "activity");
   r_2.f(cls, "fragmentClass");
   Intent intent = new Intent(activity, SingleFragmentActivity.class);
   intent.putExtra("fragmentName", cls.getName());
   intent.putExtra("fragmentArguments", bundle);
   return intent;
  }
 }
}
