package nz.co.zenteto.data_and_sync.entity;

import android.os.Parcel;
import android.os.Parcelable;

import hd.DefaultConstructorMarker;
import hd.Intrinsics;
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

import pd.StringsKt;

import pl.CategoryIconUtil;
import pl.LanguageUtilKt;

import vd.SerializersKt;

import wc.n_2;

import wd.BuiltinSerializersKt;

import xj.JsonProvider;

import yd.CompositeDecoder;
import yd.CompositeEncoder;

import zd.BooleanSerializer;
import zd.GeneratedSerializer;
import zd.IntSerializer;
import zd.PluginExceptionsKt;
import zd.PluginGeneratedSerialDescriptor;
import zd.SerializationConstructorMarker;
import zd.StringSerializer;

@Serializable
public final class Category implements Parcelable {

	public static final Companion Companion = new Companion(null);

	public static final Creator<Category> CREATOR = new CategoryCreator();

	private final int categoryId;
	private final int parentId;
	private int menuIconId;

	private final String display;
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

	private final int flags;
	private final int coef;

	private final String application;
	private final boolean showInMenu;
	private final boolean dropdownParent;
	private final boolean dropdownChild;
	private final boolean menuOrder;

	private final ImportAction action;
	private final String majorColor;
	private final String custom;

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
	private final boolean expanded;
	private List<Category> children;

	/**
	 * Menu icon ids that default to no tint: doTintIcon is the negation of membership. Both
	 * constructors and writeSelf read this list, so changing it changes the default and what
	 * writeSelf omits.
	 */
	static private List<Integer> excludedCategoryCodes =
			n_2.g(new Integer[]{
					10,33,34,47,48,51,56,57,58,59,60,92,
					128,129,130,131,132,133,134,135,138,139,
					143,156,157,161,162,164,165,169,
					171,172,191,192,193,201,206,209
			});

	/**
	 * Used by deserialize. seen1 holds one bit per element 0 to 31 and seen2 one per element 32 to
	 * 36; a clear bit means the element was absent and its default is used. Unlike the 26-argument
	 * constructor, derived fields are taken from the input when present. expanded and children are
	 * always false and null here.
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
			PluginExceptionsKt.a(new int[]{seen1, seen2}, new int[]{0, 0}, $serializer.INSTANCE.getDescriptor());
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
		this.dropdownParent = (seen1 & 0x40000) == 0 ? true : dropdownParent;
		this.dropdownChild = (seen1 & 0x80000) == 0 ? true : dropdownChild;
		this.menuOrder = (seen1 & 0x100000) == 0 ? true : menuOrder;
		this.action = (seen1 & 0x200000) == 0 ? ImportAction.NEW : action;
		this.majorColor = (seen1 & 0x400000) == 0 ? null : majorColor;
		this.custom = (seen1 & 0x800000) == 0 ? null : custom;
		this.expanded = false;
		this.children = null;
		// Derived defaults read this.menuIconId, this.flags and getCategoryId(), so they must stay
		// below the assignments of those fields; moved above them, they would see 0. An absent
		// doTintIcon is true unless menuIconId is in excludedCategoryCodes: menuIconId 33 gives
		// false, 1 gives true.
		this.doTintIcon = (seen1 & 0x1000000) == 0 ? !excludedCategoryCodes.contains(this.menuIconId) : doTintIcon;
		// An absent usePoiMapIcon is true only while bit 0x800 of flags is clear: flags 0x800
		// gives false, flags 0 gives true.
		this.usePoiMapIcon = (seen1 & 0x2000000) == 0 ? (this.flags & 0x800) != 2048 : usePoiMapIcon;
		this.expandable = (seen1 & 0x4000000) == 0 ? (this.flags & 0x8000) == 32768 : expandable;
		this.canComment = (seen1 & 0x8000000) == 0 ? (this.flags & 0x200) == 512 : canComment;
		// Bits 0x80 and 0x100 work the other way round from 0x200: setting them turns
		// canReportProblem and canEdit off. With flags 0x180 both are false; with flags 0 both are
		// true while canComment is false.
		this.canReportProblem = (seen1 & 0x10000000) == 0 ? (this.flags & 0x80) != 128 : canReportProblem;
		this.canEdit = (seen1 & 0x20000000) == 0 ? (this.flags & 0x100) != 256 : canEdit;
		// Category ids 205 and 208 are the only ones that default to showContactFragment false and
		// driveway true, so these two defaults stay opposite unless the input sets one of them.
		this.showContactFragment = (seen1 & 0x40000000) == 0
				? getCategoryId() != 205 && getCategoryId() != 208 : showContactFragment;
		this.accommodationCategory = (seen1 & 0x80000000) == 0 ? (this.flags & 8) == 8 : accommodationCategory;
		// Elements 32 to 36 do not fit in seen1 and use seen2 from bit 0: element 32 is bit 1,
		// element 36 is bit 0x10.
		this.businessCategory = (seen2 & 1) == 0 ? (this.flags & 0x2000) == 8192 : businessCategory;
		this.facility = (seen2 & 2) == 0 ? (this.flags & 4) == 4 : facility;
		this.placeholderImageId = (seen2 & 4) == 0
				? CategoryIconUtil.placeholderImageId(getCategoryId()) : placeholderImageId;
		this.driveway = (seen2 & 8) == 0 ? getCategoryId() == 205 || getCategoryId() == 208 : driveway;
		// Only category id 5 defaults to a free camping area.
		this.freeCampingArea = (seen2 & 0x10) == 0 ? getCategoryId() == 5 : freeCampingArea;
	}

	/**
	 * Constructor for code and parcels. Derived fields are always computed from flags, menuIconId
	 * and categoryId, never taken from arguments; expanded and children are set only through this
	 * constructor or setChildren.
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
		this.doTintIcon = !excludedCategoryCodes.contains(menuIconId);
		this.usePoiMapIcon = (flags & 0x800) != 2048;
		this.expandable = (flags & 0x8000) == 32768;
		this.canComment = (flags & 0x200) == 512;
		this.canReportProblem = (flags & 0x80) != 128;
		this.canEdit = (flags & 0x100) != 256;
		this.showContactFragment = getCategoryId() != 205 && getCategoryId() != 208;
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
	 * Identity is categoryId alone, consistent with hashCode; two categories with the same id but
	 * different names or children compare equal, so a set or map keeps only one of them. The class
	 * check is exact, not instanceof.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other != null && Intrinsics.b(Category.class, other.getClass())) {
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

	public final int getCategoryKey() {
		return getCategoryId();
	}

	public final boolean getUsePoiMapIcon() {
		return this.usePoiMapIcon;
	}

	public final int getMenuIconResource() {
		return CategoryIconUtil.menuIconResource(this.menuIconId);
	}

	/**
	 * A null subtitle, or one for which StringsKt.p returns true, contributes "" as the second
	 * part; otherwise that part is built from ":" and the subtitle.
	 */
	public final String getDisplayNameWithSubtitle() {
		return Intrinsics.m(this.displayFull,
				(this.subtitle == null || StringsKt.p(this.subtitle)) ? "" : Intrinsics.m(":", this.subtitle));
	}

	/**
	 * Same rule as equals: categoryId only, so equal ids give equal hashes.
	 */
	public int hashCode() {
		return getCategoryId();
	}

	/**
	 * Stores the given list as is, without copying it.
	 */
	public final void setChildren(List<Category> children) {
		this.children = children;
	}

	/**
	 * Returns displayFull, which is "NA" when built with defaults and can be null through the
	 * 26-argument constructor.
	 */
	public String toString() {
		return this.displayFull;
	}

	public final LocalizedCategory localize(LanguageUtilKt languageUtilKt) {
		Intrinsics.f(languageUtilKt, "languageUtilKt");
		return new LocalizedCategory(this, languageUtilKt);
	}

	/**
	 * Decodes custom as CustomCategoryInfo on every call, with no caching; returns null when
	 * custom is null or StringsKt.p returns true for it.
	 */
	public final CustomCategoryInfo getCustomCategoryInfo() {
		if (this.custom != null && !StringsKt.p(this.custom)) {
			ae.a_2 json = JsonProvider.getJson();
			return (CustomCategoryInfo) json.b(SerializersKt.c(json.a(), Reflection.j(CustomCategoryInfo.class)), this.custom);
		}
		return null;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in a fixed order that createFromParcel reads back one for one; add, remove or
	 * reorder in both places together. Derived booleans and placeholderImageId are not written: on
	 * reading they are recomputed from flags, menuIconId and categoryId, so after a parcel round
	 * trip they always equal that derivation.
	 */
	public void writeToParcel(Parcel out, int flags) {
		Intrinsics.f(out, "out");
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
		// action is written by its name, so it must be non-null here; createFromParcel resolves it
		// with ImportAction.valueOf.
		out.writeString(this.action.name());
		out.writeString(this.majorColor);
		out.writeString(this.custom);
		out.writeInt(this.expanded ? 1 : 0);
		List<Category> children = this.children;
		// A 0 or 1 marker tells a null list apart from an empty one; the size follows, then each
		// child in full, recursively.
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

	public static final class $serializer implements GeneratedSerializer<Category> {
		public static final $serializer INSTANCE;
		public static final SerialDescriptor descriptor;

		private $serializer() {
		}

		static {
			$serializer serializer = new $serializer();
			INSTANCE = serializer;
			// 37 elements, indices 0 to 36, in the same order as the seen-mask constructor
			// parameters and the reads in deserialize. Each name is the key on the wire, so
			// renaming one stops data stored under the old key from reaching that field. Every
			// element is registered with true, and the seen-mask constructor requires none of
			// them.
			PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.data_and_sync.entity.Category", serializer, 37);
			serialDescriptor.n("_id", true);
			serialDescriptor.n("parent__id", true);
			serialDescriptor.n("menu_icon_id", true);
			serialDescriptor.n("display", true);
			serialDescriptor.n("display_full", true);
			serialDescriptor.n("display_full_de", true);
			serialDescriptor.n("display_full_fr", true);
			serialDescriptor.n("display_full_zh", true);
			serialDescriptor.n("subtitle", true);
			serialDescriptor.n("subtitle_de", true);
			serialDescriptor.n("subtitle_fr", true);
			serialDescriptor.n("subtitle_zh", true);
			serialDescriptor.n("cat_ad", true);
			serialDescriptor.n("cat_image", true);
			serialDescriptor.n("flags", true);
			serialDescriptor.n("coef", true);
			serialDescriptor.n("application", true);
			serialDescriptor.n("show_in_menu", true);
			serialDescriptor.n("dropdown_parent", true);
			serialDescriptor.n("dropdown_child", true);
			serialDescriptor.n("menu_order", true);
			serialDescriptor.n("action", true);
			serialDescriptor.n("major_color", true);
			serialDescriptor.n("custom", true);
			serialDescriptor.n("doTintIcon", true);
			serialDescriptor.n("isUsePoiMapIcon", true);
			serialDescriptor.n("isExpandable", true);
			serialDescriptor.n("canComment", true);
			serialDescriptor.n("canReportProblem", true);
			serialDescriptor.n("canEdit", true);
			serialDescriptor.n("showContactFragment", true);
			serialDescriptor.n("isAccomodationCagetory", true);
			serialDescriptor.n("isBusinessCagetory", true);
			serialDescriptor.n("isFacility", true);
			serialDescriptor.n("placeholderImageId", true);
			serialDescriptor.n("isDriveway", true);
			serialDescriptor.n("isFreeCampingArea", true);
			descriptor = serialDescriptor;
		}

		@Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}

		@Override // kotlinx.serialization.internal.GeneratedSerializer
		public KSerializer<?>[] childSerializers() {
			IntSerializer intSerializer = IntSerializer.a;
			StringSerializer stringSerializer = StringSerializer.a;
			BooleanSerializer booleanSerializer = BooleanSerializer.a;

			return new KSerializer<?>[]{
					intSerializer, intSerializer, intSerializer,
					BuiltinSerializersKt.p(stringSerializer), stringSerializer,
					BuiltinSerializersKt.p(stringSerializer), BuiltinSerializersKt.p(stringSerializer), BuiltinSerializersKt.p(stringSerializer),
					BuiltinSerializersKt.p(stringSerializer), BuiltinSerializersKt.p(stringSerializer), BuiltinSerializersKt.p(stringSerializer),
					BuiltinSerializersKt.p(stringSerializer), BuiltinSerializersKt.p(stringSerializer), BuiltinSerializersKt.p(stringSerializer),
					intSerializer, intSerializer, BuiltinSerializersKt.p(stringSerializer),
					booleanSerializer, booleanSerializer, booleanSerializer, booleanSerializer, ImportActionSerializer.a,
					BuiltinSerializersKt.p(stringSerializer), BuiltinSerializersKt.p(stringSerializer), booleanSerializer,
					booleanSerializer, booleanSerializer, booleanSerializer, booleanSerializer,
					booleanSerializer, booleanSerializer, booleanSerializer, booleanSerializer,
					booleanSerializer, intSerializer, booleanSerializer, booleanSerializer
			};
		}

		@Override // kotlinx.serialization.internal.GeneratedSerializer
		public KSerializer<?>[] typeParametersSerializers() {
			return GeneratedSerializer.DefaultImpls.a(this);
		}

		/**
		 * Builds a Category through the seen-mask constructor. expanded and children have no
		 * element, so a decoded Category always starts with expanded false and children null.
		 */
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

			Intrinsics.f(decoder, "decoder");
			SerialDescriptor descriptor = getDescriptor();
			CompositeDecoder compositeDecoder = decoder.c(descriptor);
			// This branch reads all 37 elements by index in descriptor order with no presence
			// checks, so each index passed here must match that element's position in the
			// descriptor.
			if (compositeDecoder.y()) {
				categoryId = compositeDecoder.m(descriptor, 0);
				parentId = compositeDecoder.m(descriptor, 1);
				menuIconId = compositeDecoder.m(descriptor, 2);
				display = compositeDecoder.z(descriptor, 3, StringSerializer.a, null);
				displayFull = compositeDecoder.u(descriptor, 4);
				displayFullDe = compositeDecoder.z(descriptor, 5, StringSerializer.a, null);
				displayFullFr = compositeDecoder.z(descriptor, 6, StringSerializer.a, null);
				displayFullZh = compositeDecoder.z(descriptor, 7, StringSerializer.a, null);
				subtitle = compositeDecoder.z(descriptor, 8, StringSerializer.a, null);
				subtitleDe = compositeDecoder.z(descriptor, 9, StringSerializer.a, null);
				subtitleFr = compositeDecoder.z(descriptor, 10, StringSerializer.a, null);
				subtitleZh = compositeDecoder.z(descriptor, 11, StringSerializer.a, null);
				catAd = compositeDecoder.z(descriptor, 12, StringSerializer.a, null);
				catImage = compositeDecoder.z(descriptor, 13, StringSerializer.a, null);
				flags = compositeDecoder.m(descriptor, 14);
				coef = compositeDecoder.m(descriptor, 15);
				application = compositeDecoder.z(descriptor, 16, StringSerializer.a, null);
				showInMenu = compositeDecoder.t(descriptor, 17);
				dropdownParent = compositeDecoder.t(descriptor, 18);
				dropdownChild = compositeDecoder.t(descriptor, 19);
				menuOrder = compositeDecoder.t(descriptor, 20);
				action = (ImportAction) compositeDecoder.j(descriptor, 21, ImportActionSerializer.a, null);
				majorColor = compositeDecoder.z(descriptor, 22, StringSerializer.a, null);
				custom = compositeDecoder.z(descriptor, 23, StringSerializer.a, null);
				doTintIcon = compositeDecoder.t(descriptor, 24);
				usePoiMapIcon = compositeDecoder.t(descriptor, 25);
				expandable = compositeDecoder.t(descriptor, 26);
				canComment = compositeDecoder.t(descriptor, 27);
				canReportProblem = compositeDecoder.t(descriptor, 28);
				canEdit = compositeDecoder.t(descriptor, 29);
				showContactFragment = compositeDecoder.t(descriptor, 30);
				accommodationCategory = compositeDecoder.t(descriptor, 31);
				businessCategory = compositeDecoder.t(descriptor, 32);
				facility = compositeDecoder.t(descriptor, 33);
				placeholderImageId = compositeDecoder.m(descriptor, 34);
				driveway = compositeDecoder.t(descriptor, 35);
				freeCampingArea = compositeDecoder.t(descriptor, 36);
				// Every element was read: -1 sets all 32 bits of seen1, and 31 is 0b11111, the
				// five bits for elements 32 to 36.
				seen1 = -1;
				seen2 = 31;
			} else {
				// Placeholders only: the constructor replaces every value whose seen bit stays
				// clear, so an absent dropdownParent still ends up true, not this false, and an
				// absent displayFull ends up "NA".
				categoryId = 0;
				parentId = 0;
				menuIconId = 0;
				display = null;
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
					// -1 ends the loop; any index outside 0 to 36 throws UnknownFieldException.
					// For int and boolean elements a repeated index overwrites the earlier value
					// and sets the same bit again.
					int index = compositeDecoder.x(descriptor);
					switch (index) {
						case -1:
							readMore = false;
							break;
						case 0:
							categoryId = compositeDecoder.m(descriptor, 0);
							seen1 |= 1;
							break;
						case 1:
							parentId = compositeDecoder.m(descriptor, 1);
							seen1 |= 2;
							break;
						case 2:
							menuIconId = compositeDecoder.m(descriptor, 2);
							seen1 |= 4;
							break;
						case 3:
							display = compositeDecoder.z(descriptor, 3, StringSerializer.a, display);
							seen1 |= 8;
							break;
						case 4:
							displayFull = compositeDecoder.u(descriptor, 4);
							seen1 |= 16;
							break;
						case 5:
							displayFullDe = compositeDecoder.z(descriptor, 5, StringSerializer.a, displayFullDe);
							seen1 |= 32;
							break;
						case 6:
							displayFullFr = compositeDecoder.z(descriptor, 6, StringSerializer.a, displayFullFr);
							seen1 |= 64;
							break;
						case 7:
							displayFullZh = compositeDecoder.z(descriptor, 7, StringSerializer.a, displayFullZh);
							seen1 |= 128;
							break;
						case 8:
							subtitle = compositeDecoder.z(descriptor, 8, StringSerializer.a, subtitle);
							seen1 |= 256;
							break;
						case 9:
							subtitleDe = compositeDecoder.z(descriptor, 9, StringSerializer.a, subtitleDe);
							seen1 |= 512;
							break;
						case 10:
							subtitleFr = compositeDecoder.z(descriptor, 10, StringSerializer.a, subtitleFr);
							seen1 |= 1024;
							break;
						case 11:
							subtitleZh = compositeDecoder.z(descriptor, 11, StringSerializer.a, subtitleZh);
							seen1 |= 2048;
							break;
						case 12:
							catAd = compositeDecoder.z(descriptor, 12, StringSerializer.a, catAd);
							seen1 |= 4096;
							break;
						case 13:
							catImage = compositeDecoder.z(descriptor, 13, StringSerializer.a, catImage);
							seen1 |= 8192;
							break;
						case 14:
							flags = compositeDecoder.m(descriptor, 14);
							seen1 |= 16384;
							break;
						case 15:
							coef = compositeDecoder.m(descriptor, 15);
							seen1 |= 32768;
							break;
						case 16:
							application = compositeDecoder.z(descriptor, 16, StringSerializer.a, application);
							seen1 |= 65536;
							break;
						case 17:
							showInMenu = compositeDecoder.t(descriptor, 17);
							seen1 |= 131072;
							break;
						case 18:
							dropdownParent = compositeDecoder.t(descriptor, 18);
							seen1 |= 262144;
							break;
						case 19:
							dropdownChild = compositeDecoder.t(descriptor, 19);
							seen1 |= 524288;
							break;
						case 20:
							menuOrder = compositeDecoder.t(descriptor, 20);
							seen1 |= 1048576;
							break;
						case 21:
							action = (ImportAction) compositeDecoder.j(descriptor, 21, ImportActionSerializer.a, action);
							seen1 |= 2097152;
							break;
						case 22:
							majorColor = compositeDecoder.z(descriptor, 22, StringSerializer.a, majorColor);
							seen1 |= 4194304;
							break;
						case 23:
							custom = compositeDecoder.z(descriptor, 23, StringSerializer.a, custom);
							seen1 |= 8388608;
							break;
						case 24:
							doTintIcon = compositeDecoder.t(descriptor, 24);
							seen1 |= 16777216;
							break;
						case 25:
							usePoiMapIcon = compositeDecoder.t(descriptor, 25);
							seen1 |= 33554432;
							break;
						case 26:
							expandable = compositeDecoder.t(descriptor, 26);
							seen1 |= 67108864;
							break;
						case 27:
							canComment = compositeDecoder.t(descriptor, 27);
							seen1 |= 134217728;
							break;
						case 28:
							canReportProblem = compositeDecoder.t(descriptor, 28);
							seen1 |= 268435456;
							break;
						case 29:
							canEdit = compositeDecoder.t(descriptor, 29);
							seen1 |= 536870912;
							break;
						case 30:
							showContactFragment = compositeDecoder.t(descriptor, 30);
							seen1 |= 1073741824;
							break;
						case 31:
							accommodationCategory = compositeDecoder.t(descriptor, 31);
							// Integer.MIN_VALUE is bit 31, the last bit of seen1; the next element
							// moves to seen2.
							seen1 |= Integer.MIN_VALUE;
							break;
						case 32:
							businessCategory = compositeDecoder.t(descriptor, 32);
							seen2 |= 1;
							break;
						case 33:
							facility = compositeDecoder.t(descriptor, 33);
							seen2 |= 2;
							break;
						case 34:
							placeholderImageId = compositeDecoder.m(descriptor, 34);
							seen2 |= 4;
							break;
						case 35:
							driveway = compositeDecoder.t(descriptor, 35);
							seen2 |= 8;
							break;
						case 36:
							freeCampingArea = compositeDecoder.t(descriptor, 36);
							seen2 |= 16;
							break;
						default:
							throw new UnknownFieldException(index);
					}
				}
			}
			compositeDecoder.b(descriptor);
			return new Category(seen1, seen2, categoryId, parentId, menuIconId, display, displayFull, displayFullDe,
					displayFullFr, displayFullZh, subtitle, subtitleDe, subtitleFr, subtitleZh, catAd, catImage, flags,
					coef, application, showInMenu, dropdownParent, dropdownChild, menuOrder, action, majorColor, custom,
					doTintIcon, usePoiMapIcon, expandable, canComment, canReportProblem, canEdit, showContactFragment,
					accommodationCategory, businessCategory, facility, placeholderImageId, driveway, freeCampingArea,
					null);
		}

		@Override // kotlinx.serialization.SerializationStrategy
		public void serialize(Encoder encoder, Category value) {
			Intrinsics.f(encoder, "encoder");
			Intrinsics.f(value, "value");
			SerialDescriptor descriptor = getDescriptor();
			CompositeEncoder compositeEncoder = encoder.c(descriptor);
			Category.writeSelf(value, compositeEncoder, descriptor);
			compositeEncoder.b(descriptor);
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		public final KSerializer<Category> serializer() {
			return $serializer.INSTANCE;
		}
	}

	private static final class CategoryCreator implements Creator<Category> {
		@Override // android.os.Parcelable.Creator
		public final Category createFromParcel(Parcel parcel) {
			Intrinsics.f(parcel, "parcel");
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
			// valueOf throws IllegalArgumentException for a name that is not an ImportAction
			// constant, and NullPointerException for a null string.
			ImportAction action = ImportAction.valueOf(parcel.readString());
			String majorColor = parcel.readString();
			String custom = parcel.readString();
			boolean expanded = parcel.readInt() != 0;
			ArrayList<Category> children;
			// Mirrors writeToParcel: 0 means children was null; otherwise a count follows and that
			// many nested categories are read through the same CREATOR.
			if (parcel.readInt() == 0) {
				children = null;
			} else {
				int size = parcel.readInt();
				children = new ArrayList<>(size);
				for (int i = 0; i != size; i++) {
					children.add(Category.CREATOR.createFromParcel(parcel));
				}
			}
			// The 26-argument constructor derives doTintIcon, usePoiMapIcon and the other computed
			// fields instead of reading them from the parcel.
			return new Category(categoryId, parentId, menuIconId, display, displayFull, displayFullDe, displayFullFr,
					displayFullZh, subtitle, subtitleDe, subtitleFr, subtitleZh, catAd, catImage, flags, coef,
					application, showInMenu, dropdownParent, dropdownChild, menuOrder, action, majorColor, custom,
					expanded, children);
		}

		@Override
		public final Category[] newArray(int size) {
			return new Category[size];
		}
	}

	/**
	 * 67108863 is 2^26 - 1: all 26 mask bits are set, so every parameter takes its default, e.g.
	 * displayFull "NA", dropdownParent true and action NEW.
	 */
	public Category() {
		this(0, 0, 0, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, 0, (String) null, false, false, false, false, (ImportAction) null, (String) null, (String) null, false, (List) null, 67108863, (DefaultConstructorMarker) null);
	}

	/**
	 * Bit i of the mask, counting from the first parameter, selects that parameter's default
	 * instead of the passed value; these defaults match the absent defaults of the seen-mask
	 * constructor for the same fields.
	 */
	public Category(int categoryId, int parentId, int menuIconId, String display, String displayFull, String displayFullDe, String displayFullFr, String displayFullZh, String subtitle, String subtitleDe, String subtitleFr, String subtitleZh, String catAd, String catImage, int flags, int coef, String application, boolean showInMenu, boolean dropdownParent, boolean dropdownChild, boolean menuOrder, ImportAction action, String majorColor, String custom, boolean expanded, List children, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? 0 : categoryId, (mask & 2) != 0 ? 0 : parentId, (mask & 4) != 0 ? 0 : menuIconId, (mask & 8) != 0 ? null : display, (mask & 16) != 0 ? "NA" : displayFull, (mask & 32) != 0 ? null : displayFullDe, (mask & 64) != 0 ? null : displayFullFr, (mask & 128) != 0 ? null : displayFullZh, (mask & 256) != 0 ? null : subtitle, (mask & 512) != 0 ? null : subtitleDe, (mask & 1024) != 0 ? null : subtitleFr, (mask & 2048) != 0 ? null : subtitleZh, (mask & 4096) != 0 ? null : catAd, (mask & 8192) != 0 ? null : catImage, (mask & 16384) != 0 ? 0 : flags, (mask & 32768) != 0 ? 0 : coef, (65536 & mask) != 0 ? null : application, (131072 & mask) != 0 ? false : showInMenu, (262144 & mask) != 0 ? true : dropdownParent, (524288 & mask) != 0 ? true : dropdownChild, (1048576 & mask) != 0 ? true : menuOrder, (2097152 & mask) != 0 ? ImportAction.NEW : action, (4194304 & mask) != 0 ? null : majorColor, (8388608 & mask) != 0 ? null : custom, (mask & 16777216) != 0 ? false : expanded, (mask & 33554432) != 0 ? null : children);
	}

	/**
	 * Writes only what the seen-mask constructor cannot rebuild by itself. An element is skipped
	 * when compositeEncoder.v returns false and the value equals the default that constructor uses
	 * when the element is absent. For derived elements that default is recomputed here from flags,
	 * menuIconId or categoryId, so each condition must match the matching line of that
	 * constructor. Example: flags 0x200 with canComment true omits canComment, and decoding
	 * restores it from the same bit.
	 */
	public static final void writeSelf(Category category, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
		if (compositeEncoder.v(serialDescriptor, 0) || category.getCategoryId() != 0) {
			compositeEncoder.p(serialDescriptor, 0, category.getCategoryId());
		}
		if (compositeEncoder.v(serialDescriptor, 1) || category.parentId != 0) {
			compositeEncoder.p(serialDescriptor, 1, category.parentId);
		}
		if (compositeEncoder.v(serialDescriptor, 2) || category.menuIconId != 0) {
			compositeEncoder.p(serialDescriptor, 2, category.menuIconId);
		}
		if (compositeEncoder.v(serialDescriptor, 3) || category.display != null) {
			compositeEncoder.e(serialDescriptor, 3, StringSerializer.a, category.display);
		}
		// Compared with "NA", the absent default of displayFull, and written without the
		// BuiltinSerializersKt.p wrapper, matching element 4 in childSerializers.
		if (compositeEncoder.v(serialDescriptor, 4) || !Intrinsics.b(category.displayFull, "NA")) {
			compositeEncoder.s(serialDescriptor, 4, category.displayFull);
		}
		if (compositeEncoder.v(serialDescriptor, 5) || category.displayFullDe != null) {
			compositeEncoder.e(serialDescriptor, 5, StringSerializer.a, category.displayFullDe);
		}
		if (compositeEncoder.v(serialDescriptor, 6) || category.displayFullFr != null) {
			compositeEncoder.e(serialDescriptor, 6, StringSerializer.a, category.displayFullFr);
		}
		if (compositeEncoder.v(serialDescriptor, 7) || category.displayFullZh != null) {
			compositeEncoder.e(serialDescriptor, 7, StringSerializer.a, category.displayFullZh);
		}
		if (compositeEncoder.v(serialDescriptor, 8) || category.subtitle != null) {
			compositeEncoder.e(serialDescriptor, 8, StringSerializer.a, category.subtitle);
		}
		if (compositeEncoder.v(serialDescriptor, 9) || category.subtitleDe != null) {
			compositeEncoder.e(serialDescriptor, 9, StringSerializer.a, category.subtitleDe);
		}
		if (compositeEncoder.v(serialDescriptor, 10) || category.subtitleFr != null) {
			compositeEncoder.e(serialDescriptor, 10, StringSerializer.a, category.subtitleFr);
		}
		if (compositeEncoder.v(serialDescriptor, 11) || category.subtitleZh != null) {
			compositeEncoder.e(serialDescriptor, 11, StringSerializer.a, category.subtitleZh);
		}
		if (compositeEncoder.v(serialDescriptor, 12) || category.catAd != null) {
			compositeEncoder.e(serialDescriptor, 12, StringSerializer.a, category.catAd);
		}
		if (compositeEncoder.v(serialDescriptor, 13) || category.catImage != null) {
			compositeEncoder.e(serialDescriptor, 13, StringSerializer.a, category.catImage);
		}
		if (compositeEncoder.v(serialDescriptor, 14) || category.flags != 0) {
			compositeEncoder.p(serialDescriptor, 14, category.flags);
		}
		if (compositeEncoder.v(serialDescriptor, 15) || category.coef != 0) {
			compositeEncoder.p(serialDescriptor, 15, category.coef);
		}
		if (compositeEncoder.v(serialDescriptor, 16) || category.application != null) {
			compositeEncoder.e(serialDescriptor, 16, StringSerializer.a, category.application);
		}
		if (compositeEncoder.v(serialDescriptor, 17) || category.showInMenu) {
			compositeEncoder.r(serialDescriptor, 17, category.showInMenu);
		}
		// dropdownParent, dropdownChild and menuOrder default to true, so they are written only
		// when false.
		if (compositeEncoder.v(serialDescriptor, 18) || !category.dropdownParent) {
			compositeEncoder.r(serialDescriptor, 18, category.dropdownParent);
		}
		if (compositeEncoder.v(serialDescriptor, 19) || !category.dropdownChild) {
			compositeEncoder.r(serialDescriptor, 19, category.dropdownChild);
		}
		if (compositeEncoder.v(serialDescriptor, 20) || !category.menuOrder) {
			compositeEncoder.r(serialDescriptor, 20, category.menuOrder);
		}
		// NEW is the absent default for action here, in the seen-mask constructor and in the
		// defaults constructor; change all three together.
		if (compositeEncoder.v(serialDescriptor, 21) || category.action != ImportAction.NEW) {
			compositeEncoder.m(serialDescriptor, 21, ImportActionSerializer.a, category.action);
		}
		if (compositeEncoder.v(serialDescriptor, 22) || category.majorColor != null) {
			compositeEncoder.e(serialDescriptor, 22, StringSerializer.a, category.majorColor);
		}
		if (compositeEncoder.v(serialDescriptor, 23) || category.custom != null) {
			compositeEncoder.e(serialDescriptor, 23, StringSerializer.a, category.custom);
		}
		if (compositeEncoder.v(serialDescriptor, 24) || category.doTintIcon != (!excludedCategoryCodes.contains(category.menuIconId))) {
			compositeEncoder.r(serialDescriptor, 24, category.doTintIcon);
		}
		if (compositeEncoder.v(serialDescriptor, 25) || category.usePoiMapIcon != ((category.flags & 0x800) != 2048)) {
			compositeEncoder.r(serialDescriptor, 25, category.usePoiMapIcon);
		}
		if (compositeEncoder.v(serialDescriptor, 26) || category.expandable != ((category.flags & 0x8000) == 32768)) {
			compositeEncoder.r(serialDescriptor, 26, category.expandable);
		}
		if (compositeEncoder.v(serialDescriptor, 27) || category.canComment != ((category.flags & 0x200) == 512)) {
			compositeEncoder.r(serialDescriptor, 27, category.canComment);
		}
		if (compositeEncoder.v(serialDescriptor, 28) || category.canReportProblem != ((category.flags & 0x80) != 128)) {
			compositeEncoder.r(serialDescriptor, 28, category.canReportProblem);
		}
		if (compositeEncoder.v(serialDescriptor, 29) || category.canEdit != ((category.flags & 0x100) != 256)) {
			compositeEncoder.r(serialDescriptor, 29, category.canEdit);
		}
		if (compositeEncoder.v(serialDescriptor, 30) || category.showContactFragment != (category.getCategoryId() != 205 && category.getCategoryId() != 208)) {
			compositeEncoder.r(serialDescriptor, 30, category.getShowContactFragment());
		}
		if (compositeEncoder.v(serialDescriptor, 31) || category.accommodationCategory != ((category.flags & 8) == 8)) {
			compositeEncoder.r(serialDescriptor, 31, category.accommodationCategory);
		}
		if (compositeEncoder.v(serialDescriptor, 32) || category.businessCategory != ((category.flags & 0x2000) == 8192)) {
			compositeEncoder.r(serialDescriptor, 32, category.businessCategory);
		}
		if (compositeEncoder.v(serialDescriptor, 33) || category.facility != ((category.flags & 4) == 4)) {
			compositeEncoder.r(serialDescriptor, 33, category.facility);
		}
		if (compositeEncoder.v(serialDescriptor, 34) || category.placeholderImageId != CategoryIconUtil.placeholderImageId(category.getCategoryId())) {
			compositeEncoder.p(serialDescriptor, 34, category.placeholderImageId);
		}
		if (compositeEncoder.v(serialDescriptor, 35) || category.driveway != (category.getCategoryId() == 205 || category.getCategoryId() == 208)) {
			compositeEncoder.r(serialDescriptor, 35, category.driveway);
		}
		if (compositeEncoder.v(serialDescriptor, 36) || category.freeCampingArea != (category.getCategoryId() == 5)) {
			compositeEncoder.r(serialDescriptor, 36, category.freeCampingArea);
		}
	}
}
