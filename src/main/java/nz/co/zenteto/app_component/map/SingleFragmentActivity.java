package nz.co.zenteto.app_component.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import nz.co.zenteto.R;
import nz.co.zenteto.databinding.ActivitySingleFragmentBinding;

/**
 * Hosts one fragment chosen at runtime. IntentFactory.newIntent puts the fragment's class name and
 * an optional argument bundle into the intent. onCreate reads them back, creates the fragment by
 * that name, attaches the bundle and puts the fragment into fragment_container, but only on first
 * creation. The view binding is inflated lazily on first access and then reused.
 */
public final class SingleFragmentActivity extends AppCompatActivity {

 public static final IntentFactory Companion = new IntentFactory(null);
 /**
  * LazyThreadSafetyMode.NONE adds no locking: the binding is inflated on the first getBinding
  * call, and later calls return the same object.
  */
 private final Lazy<ActivitySingleFragmentBinding> binding = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ActivitySingleFragmentBinding>() {
  public final ActivitySingleFragmentBinding invoke() {
   LayoutInflater layoutInflater = SingleFragmentActivity.this.getLayoutInflater();
   Intrinsics.checkNotNullExpressionValue(layoutInflater, "layoutInflater");
   return ActivitySingleFragmentBinding.inflate(layoutInflater);
  }
 });

 private final ActivitySingleFragmentBinding getBinding() {
  return this.binding.getValue();
 }

 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(getBinding().getRoot());

  setSupportActionBar(getBinding().toolbar);
  setTitle("Your Inbox");

  Fragment fragment = null;
  String fragmentName = getIntent().getStringExtra("fragmentName");
  if (fragmentName != null) {
   // Fragment.instantiate creates the fragment by reflection through its no-argument constructor;
   // without a "fragmentName" extra no fragment is created.
   fragment = Fragment.instantiate(this, fragmentName);
  }
  Bundle fragmentArguments = getIntent().getBundleExtra("fragmentArguments");
  if (fragment != null) {
   // Arguments are attached before the transaction, so the fragment can read them when it is
   // created; a missing extra sets null arguments.
   fragment.setArguments(fragmentArguments);
  }
  if (fragment != null && savedInstanceState == null) {
   // Replaces whatever is in the container. On recreation this is skipped, so any restored
   // fragment is kept.
   getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "fragment").commit();
  }
 }

 /**
  * Builds intents for opening a given fragment class inside this activity.
  */
 public static final class IntentFactory {
  private IntentFactory() {
  }

  // Bit 4 of the mask means the bundle argument was left out.
  public static Intent newIntent$default(IntentFactory factory, FragmentActivity activity, Class fragmentClass, Bundle bundle, int mask, Object marker) {
   return factory.newIntent(activity, fragmentClass, (mask & 4) != 0 ? null : bundle);
  }

  public IntentFactory(DefaultConstructorMarker marker) {
   this();
  }

  /**
   * Stores the class name rather than an instance so the activity can build the fragment itself.
   * The bundle may be null.
   */
  public final <T> Intent newIntent(FragmentActivity activity, Class<T> fragmentClass, Bundle bundle) {
   Intrinsics.checkNotNullParameter(activity, "activity");
   Intrinsics.checkNotNullParameter(fragmentClass, "fragmentClass");
   Intent intent = new Intent(activity, SingleFragmentActivity.class);
   intent.putExtra("fragmentName", fragmentClass.getName());
   intent.putExtra("fragmentArguments", bundle);
   return intent;
  }
 }
}
