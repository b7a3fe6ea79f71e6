/*
 * Holds one category record with localized names and subtitles, an int bit set of flags, and an
 * optional list of child categories. It moves that record through two formats: JSON through
 * kotlinx.serialization, and Android Parcel. A group of booleans and placeholderImageId are
 * derived from flags, menuIconId or categoryId, and the constructors compute them. On JSON decode,
 * deserialize records which elements were present in two seen bit masks, and the seen-mask
 * constructor fills each absent element with a default. writeSelf leaves out elements that equal
 * those same defaults, so the three places must stay in step. equals and hashCode depend on
 * categoryId alone.
 */
package nz.co.zenteto.data_and_sync.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import hd.Reflection;

import ik.ImportActionSerializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kk.LocalizedCategory;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.Json;

import kotlin.text.StringsKt;

import pl.CategoryIconUtil;
import pl.LanguageUtilKt;

import kotlinx.serialization.SerializersKt;

import wc.n_2;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import xj.JsonProvider;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serialized to JSON by the nested $serializer, which Companion.serializer returns, and parcelled
 * through CREATOR. The two paths carry different field sets: JSON has the derived flags but not
 * expanded or children, and Parcel has expanded and children but not the derived flags.
 */
@Serializable
public final class Category implements Parcelable {

	public static final Companion Companion = new Companion(null);

	/**
	 * Android uses this to rebuild instances from a Parcel, and createFromParcel also calls it
	 * recursively for each child.
	 */
	public static final Creator<Category> CREATOR = new CategoryCreator();

	private final int categoryId;
	private final int parentId;
	/**
	 * Checked against excludedCategoryCodes to get the doTintIcon default, and mapped to a
	 * drawable by getMenuIconResource.
	 */
	private int menuIconId;

	private final String display;
	/**
	 * Set to "NA" when the JSON element is absent or when bit 16 is set in the defaulting
	 * constructor's mask; toString returns this field.
	 */
	private String displayFull;
	private final String displayFullDe;
	private final String displayFullFr;
	private final String displayFullZh;

	private final String subtitle;
	private final String subtitleDe;
	private final String subtitleFr;
	private final String subtitleZh;

	private final String catAd;
	private final String catImage;

	/**
	 * The derived booleans below read these bits: 0x4 sets facility, 0x8 sets
	 * accommodationCategory, 0x80 clears canReportProblem, 0x100 clears canEdit, 0x200 sets
	 * canComment, 0x800 clears usePoiMapIcon, 0x2000 sets businessCategory and 0x8000 sets
	 * expandable.
	 */
	private final int flags;
	private final int coef;

	private final String application;
	private final boolean showInMenu;
	private final boolean dropdownParent;
	private final boolean dropdownChild;
	private final boolean menuOrder;

	/**
	 * Defaults to ImportAction.NEW. A Parcel carries it as its enum name.
	 */
	private final ImportAction action;
	private final String majorColor;
	/**
	 * Holds JSON text that getCustomCategoryInfo decodes on demand.
	 */
	private final String custom;

	/**
	 * Every field from here through freeCampingArea is derived in the constructors, appears as
	 * JSON elements 24 to 36, and is not written to a Parcel.
	 */
	private final boolean doTintIcon;
	private final boolean usePoiMapIcon;
	private final boolean expandable;
	private final boolean canComment;
	private final boolean canReportProblem;
	private final boolean canEdit;
	private final boolean showContactFragment;
	private final boolean accommodationCategory;
	private final boolean businessCategory;
	private final boolean facility;
	private final int placeholderImageId;

	private final boolean driveway;
	private final boolean freeCampingArea;
	/**
	 * Has no JSON element. The seen-mask constructor always sets it to false, so only the Parcel
	 * path and the 26-argument constructor carry a true value.
	 */
	private final boolean expanded;
	/**
	 * Has no JSON element, so decoded categories start with null here. setChildren replaces it,
	 * and writeToParcel writes it recursively.
	 */
	private List<Category> children;

	/**
	 * Tested against menuIconId, not categoryId. A menuIconId in this list makes doTintIcon
	 * default to false: menuIconId 33 gives false, and 35, which is not listed, gives true.
	 */
	static private List<Integer> excludedCategoryCodes =
			n_2.g(new Integer[]{
					10,33,34,47,48,51,56,57,58,59,60,92,
					128,129,130,131,132,133,134,135,138,139,
					143,156,157,161,162,164,165,169,
					171,172,191,192,193,201,206,209
			});

	/**
	 * deserialize calls this constructor. In seen1, bit i marks element i for elements 0 to 31,
	 * and in seen2, bits 0 to 4 mark elements 32 to 36. A field takes its argument when its bit is
	 * set and a default otherwise. Example: JSON holding only _id 5 gives seen1 1 and seen2 0,
	 * which yields categoryId 5, displayFull "NA", action NEW, showContactFragment true and
	 * freeCampingArea true.
	 */
	public Category(
			int seen1,
			int seen2,
			int categoryId,
			int parentId,
			int menuIconId,
			String display,
			String displayFull,
			String displayFullDe,
			String displayFullFr,
			String displayFullZh,
			String subtitle,
			String subtitleDe,
			String subtitleFr,
			String subtitleZh,
			String catAd,
			String catImage,
			int flags,
			int coef,
			String application,
			boolean showInMenu,
			boolean dropdownParent,
			boolean dropdownChild,
			boolean menuOrder,
			ImportAction action,
			String majorColor,
			String custom,
			boolean doTintIcon,
			boolean usePoiMapIcon,
			boolean expandable,
			boolean canComment,
			boolean canReportProblem,
			boolean canEdit,
			boolean showContactFragment,
			boolean accommodationCategory,
			boolean businessCategory,
			boolean facility,
			int placeholderImageId,
			boolean driveway,
			boolean freeCampingArea,
			SerializationConstructorMarker serializationConstructorMarker) {
		// every element is optional, so no field is ever reported missing
		if ((seen1 & 0) != 0 | (seen2 & 0) != 0) {
			PluginExceptionsKt.throwArrayMissingFieldException(new int[]{seen1, seen2}, new int[]{0, 0}, $serializer.INSTANCE.getDescriptor());
		}
		this.categoryId = (seen1 & 1) == 0 ? 0 : categoryId;
		this.parentId = (seen1 & 2) == 0 ? 0 : parentId;
		this.menuIconId = (seen1 & 4) == 0 ? 0 : menuIconId;
		this.display = (seen1 & 0x8) == 0 ? null : display;
		this.displayFull = (seen1 & 0x10) == 0 ? "NA" : displayFull;
		this.displayFullDe = (seen1 & 0x20) == 0 ? null : displayFullDe;
		this.displayFullFr = (seen1 & 0x40) == 0 ? null : displayFullFr;
		this.displayFullZh = (seen1 & 0x80) == 0 ? null : displayFullZh;
		this.subtitle = (seen1 & 0x100) == 0 ? null : subtitle;
		this.subtitleDe = (seen1 & 0x200) == 0 ? null : subtitleDe;
		this.subtitleFr = (seen1 & 0x400) == 0 ? null : subtitleFr;
		this.subtitleZh = (seen1 & 0x800) == 0 ? null : subtitleZh;
		this.catAd = (seen1 & 0x1000) == 0 ? null : catAd;
		this.catImage = (seen1 & 0x2000) == 0 ? null : catImage;
		this.flags = (seen1 & 0x4000) == 0 ? 0 : flags;
		this.coef = (seen1 & 0x8000) == 0 ? 0 : coef;
		this.application = (seen1 & 0x10000) == 0 ? null : application;
		this.showInMenu = (seen1 & 0x20000) == 0 ? false : showInMenu;
		// Unlike the other booleans, an absent dropdownParent, dropdownChild or menuOrder defaults
		// to true.
		this.dropdownParent = (seen1 & 0x40000) == 0 ? true : dropdownParent;
		this.dropdownChild = (seen1 & 0x80000) == 0 ? true : dropdownChild;
		this.menuOrder = (seen1 & 0x100000) == 0 ? true : menuOrder;
		this.action = (seen1 & 0x200000) == 0 ? ImportAction.NEW : action;
		this.majorColor = (seen1 & 0x400000) == 0 ? null : majorColor;
		this.custom = (seen1 & 0x800000) == 0 ? null : custom;
		// These two have no element bit and are always reset here, whatever the JSON holds.
		this.expanded = false;
		this.children = null;
		// The derived defaults from here down read this.menuIconId, this.flags and
		// getCategoryId(). They must therefore stay below the lines that assign those fields, or
		// they would see 0.
		this.doTintIcon = (seen1 & 0x1000000) == 0 ? !excludedCategoryCodes.contains(this.menuIconId) : doTintIcon;
		// flags 0x800 gives false here; any flags value without that bit, including 0, gives true.
		this.usePoiMapIcon = (seen1 & 0x2000000) == 0 ? (this.flags & 0x800) != 2048 : usePoiMapIcon;
		this.expandable = (seen1 & 0x4000000) == 0 ? (this.flags & 0x8000) == 32768 : expandable;
		this.canComment = (seen1 & 0x8000000) == 0 ? (this.flags & 0x200) == 512 : canComment;
		// A set bit turns these two off: flags 0x80 makes canReportProblem false, and flags 0x100
		// makes canEdit false.
		this.canReportProblem = (seen1 & 0x10000000) == 0 ? (this.flags & 0x80) != 128 : canReportProblem;
		this.canEdit = (seen1 & 0x20000000) == 0 ? (this.flags & 0x100) != 256 : canEdit;
		// categoryId 205 and 208 are the only ids that turn this off. The driveway default below
		// turns on for exactly those ids, so the two defaults are complements.
		this.showContactFragment = (seen1 & 0x40000000) == 0
				? getCategoryId() != 205 && getCategoryId() != 208 : showContactFragment;
		this.accommodationCategory = (seen1 & 0x80000000) == 0 ? (this.flags & 8) == 8 : accommodationCategory;
		this.businessCategory = (seen2 & 1) == 0 ? (this.flags & 0x2000) == 8192 : businessCategory;
		this.facility = (seen2 & 2) == 0 ? (this.flags & 4) == 4 : facility;
		// Taken from CategoryIconUtil for the id. writeSelf recomputes the same call to decide
		// whether to omit the element, so the lookup must give the same result for the same id.
		this.placeholderImageId = (seen2 & 4) == 0
				? CategoryIconUtil.placeholderImageId(getCategoryId()) : placeholderImageId;
		this.driveway = (seen2 & 8) == 0 ? getCategoryId() == 205 || getCategoryId() == 208 : driveway;
		// Only categoryId 5 turns this default on.
		this.freeCampingArea = (seen2 & 0x10) == 0 ? getCategoryId() == 5 : freeCampingArea;
	}

	/**
	 * CREATOR and the defaulting constructor both use this constructor. It takes every stored
	 * field except the derived ones, which it always computes from flags, menuIconId and
	 * categoryId, so callers cannot set them directly.
	 */
	public Category(
			int categoryId,
			int parentId,
			int menuIconId,
			String display,
			String displayFull,
			String displayFullDe,
			String displayFullFr,
			String displayFullZh,
			String subtitle,
			String subtitleDe,
			String subtitleFr,
			String subtitleZh,
			String catAd,
			String catImage,
			int flags,
			int coef,
			String application,
			boolean showInMenu,
			boolean dropdownParent,
			boolean dropdownChild,
			boolean menuOrder,
			ImportAction action,
			String majorColor,
			String custom,
			boolean expanded,
			List<Category> children) {
		super();
		this.categoryId = categoryId;
		this.parentId = parentId;
		this.menuIconId = menuIconId;
		this.display = display;
		this.displayFull = displayFull;
		this.displayFullDe = displayFullDe;
		this.displayFullFr = displayFullFr;
		this.displayFullZh = displayFullZh;

		this.subtitle = subtitle;
		this.subtitleDe = subtitleDe;
		this.subtitleFr = subtitleFr;
		this.subtitleZh = subtitleZh;
		this.catAd = catAd;
		this.catImage = catImage;
		this.flags = flags;
		this.coef = coef;
		this.application = application;
		this.showInMenu = showInMenu;
		this.dropdownParent = dropdownParent;
		this.dropdownChild = dropdownChild;
		this.menuOrder = menuOrder;
		this.action = action;
		this.majorColor = majorColor;
		this.custom = custom;
		this.expanded = expanded;
		this.children = children;
		// These formulas match the absent-element defaults in the seen-mask constructor and the
		// comparisons in writeSelf. If one formula changes, all three places must change together,
		// or omitted JSON elements would decode to different values.
		this.doTintIcon = !excludedCategoryCodes.contains(menuIconId);
		this.usePoiMapIcon = (flags & 0x800) != 2048;
		this.expandable = (flags & 0x8000) == 32768;
		this.canComment = (flags & 0x200) == 512;
		this.canReportProblem = (flags & 0x80) != 128;
		this.canEdit = (flags & 0x100) != 256;
		// Reads categoryId, which is assigned above. Example: categoryId 208 gives
		// showContactFragment false and driveway true.
		this.showContactFragment = getCategoryId() != 205 && getCategoryId() != 208;
		// Example: flags 0x208 gives accommodationCategory and canComment true, leaves
		// usePoiMapIcon, canReportProblem and canEdit true, and gives expandable, businessCategory
		// and facility false.
		this.accommodationCategory = (flags & 8) == 8;
		this.businessCategory = (flags & 0x2000) == 8192;
		this.facility = (flags & 4) == 4;
		this.placeholderImageId = CategoryIconUtil.placeholderImageId(getCategoryId());
		this.driveway = getCategoryId() == 205 || getCategoryId() == 208;
		this.freeCampingArea = getCategoryId() == 5;
	}

	public int getCategoryId() {
		return this.categoryId;
	}

	public final String getSubtitleZh() {
		return this.subtitleZh;
	}

	public final int getFlags() {
		return this.flags;
	}

	public final int getCoef() {
		return this.coef;
	}

	public final String getApplication() {
		return this.application;
	}

	public final boolean getShowInMenu() {
		return this.showInMenu;
	}

	public final boolean getDropdownParent() {
		return this.dropdownParent;
	}

	public final boolean getDropdownChild() {
		return this.dropdownChild;
	}

	public final boolean getMenuOrder() {
		return this.menuOrder;
	}

	public final int getParentId() {
		return this.parentId;
	}

	public final String getMajorColor() {
		return this.majorColor;
	}

	public final String getCustom() {
		return this.custom;
	}

	public final boolean getExpanded() {
		return this.expanded;
	}

	public final int getMenuIconId() {
		return this.menuIconId;
	}

	public final String getDisplay() {
		return this.display;
	}

	public final String getDisplayFull() {
		return this.displayFull;
	}

	public final String getDisplayFullDe() {
		return this.displayFullDe;
	}

	public final String getDisplayFullFr() {
		return this.displayFullFr;
	}

	public final String getDisplayFullZh() {
		return this.displayFullZh;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final String getSubtitleDe() {
		return this.subtitleDe;
	}

	public final String getSubtitleFr() {
		return this.subtitleFr;
	}

	/**
	 * Equality rests on categoryId alone, so two categories with the same id but different names
	 * or flags are equal. The getClass comparison means only an exact Category can match.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other != null && Intrinsics.areEqual(Category.class, other.getClass())) {
			if (this.getCategoryId() != ((Category) other).getCategoryId()) {
				return false;
			}
			return true;
		}
		return false;
	}

	public final boolean getAccommodationCategory() {
		return this.accommodationCategory;
	}

	public final boolean getCanComment() {
		return this.canComment;
	}

	public final boolean getCanEdit() {
		return this.canEdit;
	}

	public final boolean getCanReportProblem() {
		return this.canReportProblem;
	}

	/**
	 * Returns null unless a list was supplied through a constructor, a Parcel or setChildren.
	 */
	public final List<Category> getChildren() {
		return this.children;
	}

	public final int getPlaceholderImageId() {
		return this.placeholderImageId;
	}

	public final boolean getDoTintIcon() {
		return this.doTintIcon;
	}

	public final boolean getDriveway() {
		return this.driveway;
	}

	public final boolean getShowContactFragment() {
		return this.showContactFragment;
	}

	/**
	 * Returns the same value as getCategoryId.
	 */
	public final int getCategoryKey() {
		return getCategoryId();
	}

	public final boolean getUsePoiMapIcon() {
		return this.usePoiMapIcon;
	}

	/**
	 * Maps menuIconId, not categoryId, through CategoryIconUtil.
	 */
	public final int getMenuIconResource() {
		return CategoryIconUtil.menuIconResource(this.menuIconId);
	}

	/**
	 * A null subtitle, or one for which StringsKt.isBlank returns true, contributes "" as the second
	 * part; otherwise that part is built from ":" and the subtitle.
	 */
	public final String getDisplayNameWithSubtitle() {
		// Example: displayFull "Park" with subtitle "North" gives "Park:North", and the same
		// displayFull with subtitle "  " gives "Park".
		return Intrinsics.stringPlus(this.displayFull,
				(this.subtitle == null || StringsKt.isBlank(this.subtitle)) ? "" : Intrinsics.stringPlus(":", this.subtitle));
	}

	/**
	 * Matches equals, because both use only categoryId.
	 */
	public int hashCode() {
		return getCategoryId();
	}

	/**
	 * Stores the given list reference; writeToParcel and getChildren see whatever that list holds
	 * at the time.
	 */
	public final void setChildren(List<Category> children) {
		this.children = children;
	}

	/**
	 * Returns displayFull directly, which is null when a constructor received null for it.
	 */
	public String toString() {
		return this.displayFull;
	}

	public final LocalizedCategory localize(LanguageUtilKt languageUtilKt) {
		// Fails at once on a null argument, before LocalizedCategory is built.
		Intrinsics.checkNotNullParameter(languageUtilKt, "languageUtilKt");
		return new LocalizedCategory(this, languageUtilKt);
	}

	/**
	 * Decodes custom as CustomCategoryInfo on every call, with no caching; returns null when
	 * custom is null or StringsKt.isBlank returns true for it.
	 */
	public final CustomCategoryInfo getCustomCategoryInfo() {
		if (this.custom != null && !StringsKt.isBlank(this.custom)) {
			// Uses the shared Json instance from JsonProvider and looks up the CustomCategoryInfo
			// serializer in its serializers module. Text that does not parse makes
			// decodeFromString throw rather than return null.
			Json json = JsonProvider.getJson();
			return (CustomCategoryInfo) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.j(CustomCategoryInfo.class)), this.custom);
		}
		return null;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in a fixed order that createFromParcel reads back one for one, so a new field
	 * must go in at the same position in both. Booleans are written as ints 1 or 0 and action as
	 * its enum name. Derived fields are left out because the 26-argument constructor recomputes
	 * them on read.
	 */
	public void writeToParcel(Parcel out, int flags) {
		Intrinsics.checkNotNullParameter(out, "out");
		out.writeInt(this.categoryId);
		out.writeInt(this.parentId);
		out.writeInt(this.menuIconId);
		out.writeString(this.display);
		out.writeString(this.displayFull);
		out.writeString(this.displayFullDe);
		out.writeString(this.displayFullFr);
		out.writeString(this.displayFullZh);
		out.writeString(this.subtitle);
		out.writeString(this.subtitleDe);
		out.writeString(this.subtitleFr);
		out.writeString(this.subtitleZh);
		out.writeString(this.catAd);
		out.writeString(this.catImage);
		out.writeInt(this.flags);
		out.writeInt(this.coef);
		out.writeString(this.application);
		out.writeInt(this.showInMenu ? 1 : 0);
		out.writeInt(this.dropdownParent ? 1 : 0);
		out.writeInt(this.dropdownChild ? 1 : 0);
		out.writeInt(this.menuOrder ? 1 : 0);
		// action.name() is paired with ImportAction.valueOf in createFromParcel.
		out.writeString(this.action.name());
		out.writeString(this.majorColor);
		out.writeString(this.custom);
		out.writeInt(this.expanded ? 1 : 0);
		// Writes 0 for a null list. Otherwise it writes 1, then the size, then each child
		// recursively with the same flags. Example: two children give 1, 2, the first child's
		// fields, then the second child's fields.
		List<Category> children = this.children;
		if (children == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			out.writeInt(children.size());
			Iterator<Category> it = children.iterator();
			while (it.hasNext()) {
				it.next().writeToParcel(out, flags);
			}
		}
	}

	/**
	 * Singleton JSON serializer for Category. Element indices 0 to 36 in its descriptor must line
	 * up with childSerializers, the switch in deserialize, the seen bits in the seen-mask
	 * constructor and the element numbers in writeSelf.
	 */
	public static final class $serializer implements GeneratedSerializer<Category> {
		public static final $serializer INSTANCE;
		public static final SerialDescriptor descriptor;

		private $serializer() {
		}

		static {
			$serializer serializer = new $serializer();
			INSTANCE = serializer;
			// The 37 here must equal the number of addElement calls below. Passing true to each
			// call marks that element optional, which is why the seen-mask constructor supplies a
			// default for every one.
			PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.data_and_sync.entity.Category", serializer, 37);
			// Element names are the JSON keys, matched exactly as spelled here, and many differ
			// from the field names: _id maps to categoryId and parent__id to parentId.
			serialDescriptor.addElement("_id", true);
			serialDescriptor.addElement("parent__id", true);
			serialDescriptor.addElement("menu_icon_id", true);
			serialDescriptor.addElement("display", true);
			serialDescriptor.addElement("display_full", true);
			serialDescriptor.addElement("display_full_de", true);
			serialDescriptor.addElement("display_full_fr", true);
			serialDescriptor.addElement("display_full_zh", true);
			serialDescriptor.addElement("subtitle", true);
			serialDescriptor.addElement("subtitle_de", true);
			serialDescriptor.addElement("subtitle_fr", true);
			serialDescriptor.addElement("subtitle_zh", true);
			serialDescriptor.addElement("cat_ad", true);
			serialDescriptor.addElement("cat_image", true);
			serialDescriptor.addElement("flags", true);
			serialDescriptor.addElement("coef", true);
			serialDescriptor.addElement("application", true);
			serialDescriptor.addElement("show_in_menu", true);
			serialDescriptor.addElement("dropdown_parent", true);
			serialDescriptor.addElement("dropdown_child", true);
			serialDescriptor.addElement("menu_order", true);
			serialDescriptor.addElement("action", true);
			serialDescriptor.addElement("major_color", true);
			serialDescriptor.addElement("custom", true);
			// From index 24 onward the elements hold the derived fields. Their JSON values
			// override what flags, menuIconId or categoryId would give.
			serialDescriptor.addElement("doTintIcon", true);
			serialDescriptor.addElement("isUsePoiMapIcon", true);
			serialDescriptor.addElement("isExpandable", true);
			serialDescriptor.addElement("canComment", true);
			serialDescriptor.addElement("canReportProblem", true);
			serialDescriptor.addElement("canEdit", true);
			serialDescriptor.addElement("showContactFragment", true);
			serialDescriptor.addElement("isAccomodationCagetory", true);
			serialDescriptor.addElement("isBusinessCagetory", true);
			serialDescriptor.addElement("isFacility", true);
			serialDescriptor.addElement("placeholderImageId", true);
			serialDescriptor.addElement("isDriveway", true);
			serialDescriptor.addElement("isFreeCampingArea", true);
			descriptor = serialDescriptor;
		}

		@Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}

		@Override // kotlinx.serialization.internal.GeneratedSerializer
		public KSerializer<?>[] childSerializers() {
			IntSerializer intSerializer = IntSerializer.INSTANCE;
			StringSerializer stringSerializer = StringSerializer.INSTANCE;
			BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;

			// Entries follow element order, 37 in all. displayFull at index 4 is the only String
			// element without a nullable wrapper, and index 21 uses ImportActionSerializer.a for
			// action.
			return new KSerializer<?>[]{
					intSerializer, intSerializer, intSerializer,
					BuiltinSerializersKt.getNullable(stringSerializer), stringSerializer,
					BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer),
					BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer),
					BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer),
					intSerializer, intSerializer, BuiltinSerializersKt.getNullable(stringSerializer),
					booleanSerializer, booleanSerializer, booleanSerializer, booleanSerializer, ImportActionSerializer.a,
					BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), booleanSerializer,
					booleanSerializer, booleanSerializer, booleanSerializer, booleanSerializer,
					booleanSerializer, booleanSerializer, booleanSerializer, booleanSerializer,
					booleanSerializer, intSerializer, booleanSerializer, booleanSerializer
			};
		}

		@Override // kotlinx.serialization.internal.GeneratedSerializer
		public KSerializer<?>[] typeParametersSerializers() {
			return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
		}

		@Override // kotlinx.serialization.DeserializationStrategy
		public Category deserialize(Decoder decoder) {
			int categoryId;
			int parentId;
			int menuIconId;
			String display;
			String displayFull;
			String displayFullDe;
			String displayFullFr;
			String displayFullZh;
			String subtitle;
			String subtitleDe;
			String subtitleFr;
			String subtitleZh;
			String catAd;
			String catImage;
			int flags;
			int coef;
			String application;
			boolean showInMenu;
			boolean dropdownParent;
			boolean dropdownChild;
			boolean menuOrder;
			ImportAction action;
			String majorColor;
			String custom;
			boolean doTintIcon;
			boolean usePoiMapIcon;
			boolean expandable;
			boolean canComment;
			boolean canReportProblem;
			boolean canEdit;
			boolean showContactFragment;
			boolean accommodationCategory;
			boolean businessCategory;
			boolean facility;
			int placeholderImageId;
			boolean driveway;
			boolean freeCampingArea;
			int seen1;
			int seen2;

			Intrinsics.checkNotNullParameter(decoder, "decoder");
			SerialDescriptor descriptor = getDescriptor();
			CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
			if (compositeDecoder.decodeSequentially()) {
				categoryId = compositeDecoder.decodeIntElement(descriptor, 0);
				parentId = compositeDecoder.decodeIntElement(descriptor, 1);
				menuIconId = compositeDecoder.decodeIntElement(descriptor, 2);
				// A null previous value is passed because each element is read only once on this
				// path.
				display = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, null);
				displayFull = compositeDecoder.decodeStringElement(descriptor, 4);
				displayFullDe = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, null);
				displayFullFr = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, null);
				displayFullZh = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, null);
				subtitle = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, null);
				subtitleDe = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, null);
				subtitleFr = compositeDecoder.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, null);
				subtitleZh = compositeDecoder.decodeNullableSerializableElement(descriptor, 11, StringSerializer.INSTANCE, null);
				catAd = compositeDecoder.decodeNullableSerializableElement(descriptor, 12, StringSerializer.INSTANCE, null);
				catImage = compositeDecoder.decodeNullableSerializableElement(descriptor, 13, StringSerializer.INSTANCE, null);
				flags = compositeDecoder.decodeIntElement(descriptor, 14);
				coef = compositeDecoder.decodeIntElement(descriptor, 15);
				application = compositeDecoder.decodeNullableSerializableElement(descriptor, 16, StringSerializer.INSTANCE, null);
				showInMenu = compositeDecoder.decodeBooleanElement(descriptor, 17);
				dropdownParent = compositeDecoder.decodeBooleanElement(descriptor, 18);
				dropdownChild = compositeDecoder.decodeBooleanElement(descriptor, 19);
				menuOrder = compositeDecoder.decodeBooleanElement(descriptor, 20);
				action = (ImportAction) compositeDecoder.decodeSerializableElement(descriptor, 21, ImportActionSerializer.a, null);
				majorColor = compositeDecoder.decodeNullableSerializableElement(descriptor, 22, StringSerializer.INSTANCE, null);
				custom = compositeDecoder.decodeNullableSerializableElement(descriptor, 23, StringSerializer.INSTANCE, null);
				doTintIcon = compositeDecoder.decodeBooleanElement(descriptor, 24);
				usePoiMapIcon = compositeDecoder.decodeBooleanElement(descriptor, 25);
				expandable = compositeDecoder.decodeBooleanElement(descriptor, 26);
				canComment = compositeDecoder.decodeBooleanElement(descriptor, 27);
				canReportProblem = compositeDecoder.decodeBooleanElement(descriptor, 28);
				canEdit = compositeDecoder.decodeBooleanElement(descriptor, 29);
				showContactFragment = compositeDecoder.decodeBooleanElement(descriptor, 30);
				accommodationCategory = compositeDecoder.decodeBooleanElement(descriptor, 31);
				businessCategory = compositeDecoder.decodeBooleanElement(descriptor, 32);
				facility = compositeDecoder.decodeBooleanElement(descriptor, 33);
				placeholderImageId = compositeDecoder.decodeIntElement(descriptor, 34);
				driveway = compositeDecoder.decodeBooleanElement(descriptor, 35);
				freeCampingArea = compositeDecoder.decodeBooleanElement(descriptor, 36);
				// Marks every element as present: -1 sets bits 0 to 31 of seen1, and 31 sets bits
				// 0 to 4 of seen2 for elements 32 to 36.
				seen1 = -1;
				seen2 = 31;
			} else {
				// These are placeholders only. Any value whose bit stays unset is ignored by the
				// constructor and replaced with its default.
				categoryId = 0;
				parentId = 0;
				menuIconId = 0;
				display = null;
				// Left null here and turned into "NA" by the constructor when element 4 never
				// arrives.
				displayFull = null;
				displayFullDe = null;
				displayFullFr = null;
				displayFullZh = null;
				subtitle = null;
				subtitleDe = null;
				subtitleFr = null;
				subtitleZh = null;
				catAd = null;
				catImage = null;
				flags = 0;
				coef = 0;
				application = null;
				showInMenu = false;
				dropdownParent = false;
				dropdownChild = false;
				menuOrder = false;
				// Left null here and turned into ImportAction.NEW by the constructor when element
				// 21 never arrives.
				action = null;
				majorColor = null;
				custom = null;
				doTintIcon = false;
				usePoiMapIcon = false;
				expandable = false;
				canComment = false;
				canReportProblem = false;
				canEdit = false;
				showContactFragment = false;
				accommodationCategory = false;
				businessCategory = false;
				facility = false;
				placeholderImageId = 0;
				driveway = false;
				freeCampingArea = false;
				seen1 = 0;
				seen2 = 0;
				boolean readMore = true;
				while (readMore) {
					// DECODE_DONE ends the loop; any index outside 0 to 36 throws UnknownFieldException.
					// For int and boolean elements a repeated index overwrites the earlier value
					// and sets the same bit again.
					int index = compositeDecoder.decodeElementIndex(descriptor);
					switch (index) {
						case CompositeDecoder.DECODE_DONE:
							readMore = false;
							break;
						case 0:
							categoryId = compositeDecoder.decodeIntElement(descriptor, 0);
							seen1 |= 1;
							break;
						case 1:
							parentId = compositeDecoder.decodeIntElement(descriptor, 1);
							seen1 |= 2;
							break;
						case 2:
							menuIconId = compositeDecoder.decodeIntElement(descriptor, 2);
							seen1 |= 4;
							break;
						case 3:
							// Nullable elements pass the value read so far as the previous value
							// of the decode call.
							display = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, display);
							seen1 |= 8;
							break;
						case 4:
							displayFull = compositeDecoder.decodeStringElement(descriptor, 4);
							seen1 |= 16;
							break;
						case 5:
							displayFullDe = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, displayFullDe);
							seen1 |= 32;
							break;
						case 6:
							displayFullFr = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, displayFullFr);
							seen1 |= 64;
							break;
						case 7:
							displayFullZh = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, displayFullZh);
							seen1 |= 128;
							break;
						case 8:
							subtitle = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, subtitle);
							seen1 |= 256;
							break;
						case 9:
							subtitleDe = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, subtitleDe);
							seen1 |= 512;
							break;
						case 10:
							subtitleFr = compositeDecoder.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, subtitleFr);
							seen1 |= 1024;
							break;
						case 11:
							subtitleZh = compositeDecoder.decodeNullableSerializableElement(descriptor, 11, StringSerializer.INSTANCE, subtitleZh);
							seen1 |= 2048;
							break;
						case 12:
							catAd = compositeDecoder.decodeNullableSerializableElement(descriptor, 12, StringSerializer.INSTANCE, catAd);
							seen1 |= 4096;
							break;
						case 13:
							catImage = compositeDecoder.decodeNullableSerializableElement(descriptor, 13, StringSerializer.INSTANCE, catImage);
							seen1 |= 8192;
							break;
						case 14:
							flags = compositeDecoder.decodeIntElement(descriptor, 14);
							seen1 |= 16384;
							break;
						case 15:
							coef = compositeDecoder.decodeIntElement(descriptor, 15);
							seen1 |= 32768;
							break;
						case 16:
							application = compositeDecoder.decodeNullableSerializableElement(descriptor, 16, StringSerializer.INSTANCE, application);
							seen1 |= 65536;
							break;
						case 17:
							showInMenu = compositeDecoder.decodeBooleanElement(descriptor, 17);
							seen1 |= 131072;
							break;
						case 18:
							dropdownParent = compositeDecoder.decodeBooleanElement(descriptor, 18);
							seen1 |= 262144;
							break;
						case 19:
							dropdownChild = compositeDecoder.decodeBooleanElement(descriptor, 19);
							seen1 |= 524288;
							break;
						case 20:
							menuOrder = compositeDecoder.decodeBooleanElement(descriptor, 20);
							seen1 |= 1048576;
							break;
						case 21:
							action = (ImportAction) compositeDecoder.decodeSerializableElement(descriptor, 21, ImportActionSerializer.a, action);
							seen1 |= 2097152;
							break;
						case 22:
							majorColor = compositeDecoder.decodeNullableSerializableElement(descriptor, 22, StringSerializer.INSTANCE, majorColor);
							seen1 |= 4194304;
							break;
						case 23:
							custom = compositeDecoder.decodeNullableSerializableElement(descriptor, 23, StringSerializer.INSTANCE, custom);
							seen1 |= 8388608;
							break;
						case 24:
							doTintIcon = compositeDecoder.decodeBooleanElement(descriptor, 24);
							seen1 |= 16777216;
							break;
						case 25:
							usePoiMapIcon = compositeDecoder.decodeBooleanElement(descriptor, 25);
							seen1 |= 33554432;
							break;
						case 26:
							expandable = compositeDecoder.decodeBooleanElement(descriptor, 26);
							seen1 |= 67108864;
							break;
						case 27:
							canComment = compositeDecoder.decodeBooleanElement(descriptor, 27);
							seen1 |= 134217728;
							break;
						case 28:
							canReportProblem = compositeDecoder.decodeBooleanElement(descriptor, 28);
							seen1 |= 268435456;
							break;
						case 29:
							canEdit = compositeDecoder.decodeBooleanElement(descriptor, 29);
							seen1 |= 536870912;
							break;
						case 30:
							showContactFragment = compositeDecoder.decodeBooleanElement(descriptor, 30);
							seen1 |= 1073741824;
							break;
						case 31:
							accommodationCategory = compositeDecoder.decodeBooleanElement(descriptor, 31);
							// Element 31 takes the sign bit, since Integer.MIN_VALUE equals 1 <<
							// 31 and seen1 has no room past it.
							seen1 |= Integer.MIN_VALUE;
							break;
						case 32:
							businessCategory = compositeDecoder.decodeBooleanElement(descriptor, 32);
							// Elements 32 to 36 continue in seen2, starting again from bit 0, so
							// element 36 sets 16.
							seen2 |= 1;
							break;
						case 33:
							facility = compositeDecoder.decodeBooleanElement(descriptor, 33);
							seen2 |= 2;
							break;
						case 34:
							placeholderImageId = compositeDecoder.decodeIntElement(descriptor, 34);
							seen2 |= 4;
							break;
						case 35:
							driveway = compositeDecoder.decodeBooleanElement(descriptor, 35);
							seen2 |= 8;
							break;
						case 36:
							freeCampingArea = compositeDecoder.decodeBooleanElement(descriptor, 36);
							seen2 |= 16;
							break;
						default:
							throw new UnknownFieldException(index);
					}
				}
			}
			// The structure is closed before the object is built, so a decoder error at
			// endStructure prevents construction.
			compositeDecoder.endStructure(descriptor);
			// The trailing null stands for the SerializationConstructorMarker, which only picks
			// out this constructor overload.
			return new Category(seen1, seen2, categoryId, parentId, menuIconId, display, displayFull, displayFullDe,
					displayFullFr, displayFullZh, subtitle, subtitleDe, subtitleFr, subtitleZh, catAd, catImage, flags,
					coef, application, showInMenu, dropdownParent, dropdownChild, menuOrder, action, majorColor, custom,
					doTintIcon, usePoiMapIcon, expandable, canComment, canReportProblem, canEdit, showContactFragment,
					accommodationCategory, businessCategory, facility, placeholderImageId, driveway, freeCampingArea,
					null);
		}

		@Override // kotlinx.serialization.SerializationStrategy
		public void serialize(Encoder encoder, Category value) {
			Intrinsics.checkNotNullParameter(encoder, "encoder");
			Intrinsics.checkNotNullParameter(value, "value");
			SerialDescriptor descriptor = getDescriptor();
			CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
			// writeSelf decides which elements to emit. Opening and closing the structure stay
			// here around that call.
			Category.writeSelf(value, compositeEncoder, descriptor);
			compositeEncoder.endStructure(descriptor);
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		/**
		 * Gives callers the same singleton serializer that the annotation links to this class.
		 */
		public final KSerializer<Category> serializer() {
			return $serializer.INSTANCE;
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them.
	 */
	private static final class CategoryCreator implements Creator<Category> {
		@Override // android.os.Parcelable.Creator
		public final Category createFromParcel(Parcel parcel) {
			Intrinsics.checkNotNullParameter(parcel, "parcel");
			int categoryId = parcel.readInt();
			int parentId = parcel.readInt();
			int menuIconId = parcel.readInt();
			String display = parcel.readString();
			String displayFull = parcel.readString();
			String displayFullDe = parcel.readString();
			String displayFullFr = parcel.readString();
			String displayFullZh = parcel.readString();
			String subtitle = parcel.readString();
			String subtitleDe = parcel.readString();
			String subtitleFr = parcel.readString();
			String subtitleZh = parcel.readString();
			String catAd = parcel.readString();
			String catImage = parcel.readString();
			int flags = parcel.readInt();
			int coef = parcel.readInt();
			String application = parcel.readString();
			boolean showInMenu = parcel.readInt() != 0;
			boolean dropdownParent = parcel.readInt() != 0;
			boolean dropdownChild = parcel.readInt() != 0;
			boolean menuOrder = parcel.readInt() != 0;
			// Reads back the enum name that writeToParcel wrote. An unknown name makes valueOf
			// throw IllegalArgumentException.
			ImportAction action = ImportAction.valueOf(parcel.readString());
			String majorColor = parcel.readString();
			String custom = parcel.readString();
			boolean expanded = parcel.readInt() != 0;
			ArrayList<Category> children;
			// The 0 or 1 marker tells a null list apart from an empty one, and an empty one is
			// read back as a new empty ArrayList.
			if (parcel.readInt() == 0) {
				children = null;
			} else {
				int size = parcel.readInt();
				children = new ArrayList<>(size);
				// Each child is read with the same CREATOR, depth first, in the order it was
				// written.
				for (int i = 0; i != size; i++) {
					children.add(Category.CREATOR.createFromParcel(parcel));
				}
			}
			// Derived fields are recomputed here from flags, menuIconId and categoryId. A category
			// whose JSON overrode a derived flag carries the formula value after a Parcel round
			// trip.
			return new Category(categoryId, parentId, menuIconId, display, displayFull, displayFullDe, displayFullFr,
					displayFullZh, subtitle, subtitleDe, subtitleFr, subtitleZh, catAd, catImage, flags, coef,
					application, showInMenu, dropdownParent, dropdownChild, menuOrder, action, majorColor, custom,
					expanded, children);
		}

		@Override
		public final Category[] newArray(int size) {
			// Returns an array of nulls of the requested length.
			return new Category[size];
		}
	}

	public Category() {
		// The mask 67108863 is 2^26 − 1, which sets bits 0 to 25, so all 26 arguments take their
		// defaults: 0 ids and flags, displayFull "NA", dropdownParent, dropdownChild and menuOrder
		// true, action NEW, expanded false and children null.
		this(0, 0, 0, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, 0, (String) null, false, false, false, false, (ImportAction) null, (String) null, (String) null, false, (List) null, 67108863, (DefaultConstructorMarker) null);
	}

	/**
	 * Bit i of mask swaps argument i for its default and leaves the others as passed. Example:
	 * mask 16 replaces only displayFull with "NA".
	 */
	public Category(int categoryId, int parentId, int menuIconId, String display, String displayFull, String displayFullDe, String displayFullFr, String displayFullZh, String subtitle, String subtitleDe, String subtitleFr, String subtitleZh, String catAd, String catImage, int flags, int coef, String application, boolean showInMenu, boolean dropdownParent, boolean dropdownChild, boolean menuOrder, ImportAction action, String majorColor, String custom, boolean expanded, List children, int mask, DefaultConstructorMarker marker) {
		// The defaults here match the absent-element defaults in the seen-mask constructor for the
		// 24 shared fields.
		this((mask & 1) != 0 ? 0 : categoryId, (mask & 2) != 0 ? 0 : parentId, (mask & 4) != 0 ? 0 : menuIconId, (mask & 8) != 0 ? null : display, (mask & 16) != 0 ? "NA" : displayFull, (mask & 32) != 0 ? null : displayFullDe, (mask & 64) != 0 ? null : displayFullFr, (mask & 128) != 0 ? null : displayFullZh, (mask & 256) != 0 ? null : subtitle, (mask & 512) != 0 ? null : subtitleDe, (mask & 1024) != 0 ? null : subtitleFr, (mask & 2048) != 0 ? null : subtitleZh, (mask & 4096) != 0 ? null : catAd, (mask & 8192) != 0 ? null : catImage, (mask & 16384) != 0 ? 0 : flags, (mask & 32768) != 0 ? 0 : coef, (65536 & mask) != 0 ? null : application, (131072 & mask) != 0 ? false : showInMenu, (262144 & mask) != 0 ? true : dropdownParent, (524288 & mask) != 0 ? true : dropdownChild, (1048576 & mask) != 0 ? true : menuOrder, (2097152 & mask) != 0 ? ImportAction.NEW : action, (4194304 & mask) != 0 ? null : majorColor, (8388608 & mask) != 0 ? null : custom, (mask & 16777216) != 0 ? false : expanded, (mask & 33554432) != 0 ? null : children);
	}

	/**
	 * Writes only what the seen-mask constructor cannot rebuild by itself. An element is skipped
	 * when compositeEncoder.shouldEncodeElementDefault returns false and the value equals the default that constructor uses
	 * when the element is absent. For derived elements that default is recomputed here from flags,
	 * menuIconId or categoryId, so each condition must match the matching line of that
	 * constructor. Example: flags 0x200 with canComment true omits canComment, and decoding
	 * restores it from the same bit.
	 */
	public static final void writeSelf(Category category, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || category.getCategoryId() != 0) {
			compositeEncoder.encodeIntElement(serialDescriptor, 0, category.getCategoryId());
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || category.parentId != 0) {
			compositeEncoder.encodeIntElement(serialDescriptor, 1, category.parentId);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || category.menuIconId != 0) {
			compositeEncoder.encodeIntElement(serialDescriptor, 2, category.menuIconId);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || category.display != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, category.display);
		}
		// Compared with "NA", the absent default of displayFull, and written without the
		// BuiltinSerializersKt.getNullable wrapper, matching element 4 in childSerializers.
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 4) || !Intrinsics.areEqual(category.displayFull, "NA")) {
			compositeEncoder.encodeStringElement(serialDescriptor, 4, category.displayFull);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 5) || category.displayFullDe != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, category.displayFullDe);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 6) || category.displayFullFr != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, category.displayFullFr);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 7) || category.displayFullZh != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, category.displayFullZh);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 8) || category.subtitle != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, category.subtitle);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 9) || category.subtitleDe != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, category.subtitleDe);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 10) || category.subtitleFr != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, category.subtitleFr);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 11) || category.subtitleZh != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 11, StringSerializer.INSTANCE, category.subtitleZh);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 12) || category.catAd != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, category.catAd);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 13) || category.catImage != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, category.catImage);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 14) || category.flags != 0) {
			compositeEncoder.encodeIntElement(serialDescriptor, 14, category.flags);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 15) || category.coef != 0) {
			compositeEncoder.encodeIntElement(serialDescriptor, 15, category.coef);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 16) || category.application != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 16, StringSerializer.INSTANCE, category.application);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 17) || category.showInMenu) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 17, category.showInMenu);
		}
		// Elements 18 to 20 default to true when absent, so they are written only when the field
		// is false.
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 18) || !category.dropdownParent) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 18, category.dropdownParent);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 19) || !category.dropdownChild) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 19, category.dropdownChild);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 20) || !category.menuOrder) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 20, category.menuOrder);
		}
		// Written only when action differs from NEW, the value the seen-mask constructor uses when
		// the element is absent.
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 21) || category.action != ImportAction.NEW) {
			compositeEncoder.encodeSerializableElement(serialDescriptor, 21, ImportActionSerializer.a, category.action);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 22) || category.majorColor != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 22, StringSerializer.INSTANCE, category.majorColor);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 23) || category.custom != null) {
			compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 23, StringSerializer.INSTANCE, category.custom);
		}
		// Compares against the default computed from menuIconId. Example: menuIconId 33 with
		// doTintIcon false matches the default and is omitted.
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 24) || category.doTintIcon != (!excludedCategoryCodes.contains(category.menuIconId))) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 24, category.doTintIcon);
		}
		// Example: flags 0x800 with usePoiMapIcon false matches the default and is omitted, while
		// flags 0 with usePoiMapIcon false is written.
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 25) || category.usePoiMapIcon != ((category.flags & 0x800) != 2048)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 25, category.usePoiMapIcon);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 26) || category.expandable != ((category.flags & 0x8000) == 32768)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 26, category.expandable);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 27) || category.canComment != ((category.flags & 0x200) == 512)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 27, category.canComment);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 28) || category.canReportProblem != ((category.flags & 0x80) != 128)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 28, category.canReportProblem);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 29) || category.canEdit != ((category.flags & 0x100) != 256)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 29, category.canEdit);
		}
		// Writes the value through getShowContactFragment, which returns the field compared on the
		// same line.
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 30) || category.showContactFragment != (category.getCategoryId() != 205 && category.getCategoryId() != 208)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 30, category.getShowContactFragment());
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 31) || category.accommodationCategory != ((category.flags & 8) == 8)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 31, category.accommodationCategory);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 32) || category.businessCategory != ((category.flags & 0x2000) == 8192)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 32, category.businessCategory);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 33) || category.facility != ((category.flags & 4) == 4)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 33, category.facility);
		}
		// Calls CategoryIconUtil again with the current id. If that call gave another value when
		// decoding, an omitted element would decode differently.
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 34) || category.placeholderImageId != CategoryIconUtil.placeholderImageId(category.getCategoryId())) {
			compositeEncoder.encodeIntElement(serialDescriptor, 34, category.placeholderImageId);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 35) || category.driveway != (category.getCategoryId() == 205 || category.getCategoryId() == 208)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 35, category.driveway);
		}
		// Example: categoryId 5 with freeCampingArea true is omitted, while categoryId 6 with
		// freeCampingArea true is written.
		if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 36) || category.freeCampingArea != (category.getCategoryId() == 5)) {
			compositeEncoder.encodeBooleanElement(serialDescriptor, 36, category.freeCampingArea);
		}
	}
}
