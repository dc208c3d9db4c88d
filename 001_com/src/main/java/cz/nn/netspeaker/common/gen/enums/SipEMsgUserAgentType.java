/*
 * Maps SIP user agent device models to fixed integer codes and display names. Codes are laid out
 * in vendor blocks spaced 0x0200 apart. Each block has a generic entry at its base, and specific
 * models are numbered upward from it. Constants are declared in ascending code order. getCode
 * returns the code required by HasCode, and getModelName returns the display text.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SipEMsgUserAgentType implements HasCode {
	// linksys
	UNKNOWN_GENERIC(0x0000, "generic"),
	/**
	 * Vendor blocks start at 0x0200, and UNKNOWN_GENERIC at 0x0000 sits below every block, so
	 * ordinal and code differ: LINKSYS_GENERIC has ordinal 1 but code 512.
	 */
	LINKSYS_GENERIC(0x0200, "generic"),
	LINKSYS_SPA962(0x0201, "Linksys SPA-962"),
	LINKSYS_SPA2102(0x0202, "Linksys SPA-2102"),

	// grandstream
	GRANDSTREAM_GENERIC(0x0400, "generic"),
	GRANDSTREAM_HT286(0x0401, "Grandstream HT-286"),
	GRANDSTREAM_HT386(0x0402, "Grandstream HT-386"),
	GRANDSTREAM_HT486(0x0403, "Grandstream HT-486"),
	GRANDSTREAM_HT496(0x0404, "Grandstream HT-496"),
	GRANDSTREAM_BT101(0x0405, "Grandstream BT-101"),
	GRANDSTREAM_BT102(0x0406, "Grandstream BT-102"),
	GRANDSTREAM_BT200(0x0407, "Grandstream BT-200"),
	GRANDSTREAM_BT201(0x0408, "Grandstream BT-201"),
	GRANDSTREAM_GXP2000(0x0409, "Grandstream GXP-2000"),
	/**
	 * A model code is the block base plus its index within the block, so 0x040A is 0x0400 + 10,
	 * which is 1034.
	 */
	GRANDSTREAM_GXV3000(0x040A, "Grandstream GXV-3000"),
	GRANDSTREAM_GXP1625(0x040B, "Grandstream GXP-1625"),

	// wellcom & yealink
	WELL_GENERIC(0x0600, "generic"),
	WELL_T20(0x0601, "Well T20"),
	WELL_T22(0x0602, "Well T22"),
	WELL_T26(0x0603, "Well T26"),
	WELL_T28(0x0604, "Well T28"),
	WELL_T32(0x0605, "Well T38"),
	WELL_T38(0x0606, "Well T32"),
	WELL_VP2009(0x0607, "Well VP2009"),
	WELL_VP530(0x0608, "Well VP530"),
	WELL_YV2(0x0609, ""),
	WELL_YV3(0x060A, ""),
	WELL_T46G(0x060B, "Yealink T46G"),
	WELL_W52P(0x060C, "Yealink W52P"),
	WELL_T19P(0x060D, "Yealink T19P"),
	WELL_T23G(0x060E, "Yealink T23G"),
	WELL_T48G(0x060F, "Yealink T48G"),
	WELL_T21P(0x0610, "Yealink T21P E2"),
	WELL_T29G(0x0611, "Yealink T29G"),
	WELL_T27P(0x0612, "Yealink T27P"),
	WELL_T19PE2(0x0613, "Yealink T19P E2"),
	WELL_T42S(0x0614, "Yealink T42S"),
	WELL_T31GP(0x0615, "Yealink T31G/T31P"),
	WELL_T33G(0x0616, "Yealink T33G"),
	WELL_T42U(0x0617, "Yealink T42U"),
	WELL_T43U(0x0618, "Yealink T43U"),
	WELL_T46U(0x0619, "Yealink T46U"),
	WELL_T48U(0x061A, "Yealink T48U"),

	// optipoint
	OPTIPOINT_GENERIC(0x0800, "generic"),
	OPTIPOINT_410_420(0x0801, "optiPoint 410/420)"),

	// cisco
	CISCO_GENERIC(0x0A00, "generic"),
	CISCO_CP7905(0x0A01, "Cisco 7905"),
	CISCO_CP7970G(0x0A02, "Cisco 7970G"),
	CISCO_SPA504G(0x0A03, "Cisco SPA504G"),
	CISCO_SPA525G2(0x0A04, "Cisco SPA525G2)"),

	// 2N
	NN_GENERIC(0x0C00, "generic"),
	NN_HELIOSIP(0x0C01, "2N Helios IP"),
	NN_HELIOSIP_VARIO(0x0C02, "2N Helios IP Vario"),
	NN_HELIOSIP_FORCE(0x0C03, "2N Helios IP Force"),
	NN_HELIOSIP_SAFETY(0x0C04, "2N Helios IP Safety"),
	NN_HELIOSIP_UNI(0x0C05, "2N Helios IP Uni"),
	NN_HELIOSIP_KIT(0x0C06, "2N Helios IP Kit"),
	NN_MV(0x0C07, ""),
	NN_MV_ANDROID_FROM_1_8_0(0x0C08, ""),
	NN_MV_IOS_FROM_1_9_0(0x0C09, ""),
	NN_SIP_MIC(0x0C0A, ""),

	// 2n star point
	NNSTARPOINTIP_GENERIC(0x0E00, "generic"),
	NNSTARPOINTIP_T20(0x0E01, "2N StarPoint IP T20"),
	NNSTARPOINTIP_T22(0x0E02, "2N StarPoint IP T22"),
	NNSTARPOINTIP_T26(0x0E03, "2N StarPoint IP T26"),
	NNSTARPOINTIP_T28(0x0E04, "2N StarPoint IP T28"),

	// snom
	SNOM_GENERIC(0x1000, "generic"),
	SNOM_320(0x1001, "Snom 320"),
	SNOM_870(0x1002, "Snom 870)"),

	// axis
	AXIS_GENERIC(0x1200, "generic"),

	// idt
	IDT_GENERIC(0x1400, "generic"),

	// htek
	HTEK_GENERIC(0x1600, "generic"),
	HTEK_UC902(0x1601, "Htek UC902"),
	HTEK_UC903(0x1602, "Htek UC903"),
	HTEK_UC912(0x1603, "Htek UC912"),
	HTEK_UC923(0x1604, "Htek UC923"),
	HTEK_UC924(0x1605, "Htek UC924"),
	HTEK_UC926(0x1606, "Htek UC926"),

	// my2n
	MY2N_GENERIC(0x1800, "generic"),

	/**
	 * Lowercase hex is the same value, so 0x1a00 equals 0x1A00, continuing the 0x0200 spacing
	 * after 0x1800.
	 */
	MV_GENERIC(0x1a00, "generic"),

	// zennio
	ZENNIO_GENERIC(0x1c00, "generic");

	private final int code;
	/**
	 * Display text only, and not unique, because every generic entry shares the name "generic", so
	 * it cannot identify a constant while the code can.
	 */
	private final String modelName;


	SipEMsgUserAgentType(int code, String modelName) {
		this.code = code;
		this.modelName = modelName;
	}

	/**
	 * Returns the block-based code, not the ordinal, so a new model needs an unused code inside
	 * its vendor's block to keep the layout intact.
	 */
	@Override
	public int getCode() {
		return code;
	}

	public String getModelName() {
		return modelName;
	}
}
