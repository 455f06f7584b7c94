/*
 * Holds integer keys, one per named member of a persistent model type, for code that needs a
 * compact numeric handle on an association end. The interface declares no methods, and every name
 * follows the pattern KEY_, then an owning type, then a member. Callers either implement it or
 * static-import it, as the Javadoc shows. It extends ORMBaseConstants, so implementers also
 * receive whatever that interface declares, and a same-named field here would hide an inherited
 * one.
 */
package com.vp.vpserver.server.model;

import org.orm.util.ORMBaseConstants;

/**
 * You can use this interface as a constant container. Just import the
 * interface in a class, e.g.
 *
 * <pre>
 * import static MyConstantInterface.*;
 * </pre>
 *
 * (Assuming the interface name is MyConstantInterface).
 */
public interface ORMConstants extends ORMBaseConstants {

	/**
	 * The PM keys cover cells, cell items, cell roles, cell stakeholders, diagram shares, maps and
	 * rows. Interface fields are implicitly public, static and final, so the modifiers written
	 * here add nothing. The values mix signs and follow no order, so no range or sort order can be
	 * inferred from them.
	 */
	public static final int KEY_PMCELLITEM_REFERENCECELL = 223908512;

	public static final int KEY_PMCELLITEM_REFERENCES = 232697877;

	public static final int KEY_PMCELLITEM_VPREFERENCE = -111817244;

	public static final int KEY_PMCELLROLE_ASSIGNTO = 558656148;

	public static final int KEY_PMCELLROLE_CELL = 541711660;

	public static final int KEY_PMCELLSTAKEHOLDER_STAKEHOLDER = 152077422;

	public static final int KEY_PMCELL_ACTIVITY = 931743279;

	public static final int KEY_PMCELL_CELLSTAKEHOLDERS = 422262063;

	public static final int KEY_PMCELL_ITEMS = 123103392;

	public static final int KEY_PMCELL_ROLES = 131272605;

	public static final int KEY_PMDIAGRAMSHARE_DIAGRAM = -115010531;

	/**
	 * Each value is an int constant expression, so it can serve as a case label in a switch. Two
	 * constants that share a value cannot both label cases in one switch without a compile error,
	 * which is a quick check when adding a key.
	 */
	public static final int KEY_PMMAP_CELLS = 1276992785;

	public static final int KEY_PMMAP_COLUMNS = -884022883;

	public static final int KEY_PMMAP_LABELS = 1185734207;

	public static final int KEY_PMMAP_ROWS = -2036559847;

	public static final int KEY_PMROWSTAKEHOLDER_STAKEHOLDER = 2100880720;

	public static final int KEY_PMROW_ROWSTAKEHOLDERS = 1828331717;

	/**
	 * Several SC associations are named from both ends, such as KEY_SCCARD_RELEASE with
	 * KEY_SCRELEASE_CARD, and KEY_SCSPRINTTEAM_TEAM with KEY_SCTEAM_SPRINTTEAMS. The two ends
	 * carry unrelated values, so code that handles one end does not see the other.
	 * KEY_SCCARD_PARENT and KEY_SCCARD_CHILDCARDS are both declared under SCCARD.
	 */
	public static final int KEY_SCCARD_CHILDCARDS = 1136698278;

	public static final int KEY_SCCARD_PARENT = -697913303;

	public static final int KEY_SCCARD_RELEASE = 1723494504;

	public static final int KEY_SCCARD_SENDFROM = -607905007;

	public static final int KEY_SCRELEASE_CARD = 204615384;

	public static final int KEY_SCRELEASE_USERSTORIES = 312098112;

	public static final int KEY_SCSPRINTTEAMMEMBER_SPRINTTEAM = 862183157;

	public static final int KEY_SCSPRINTTEAM_SPRINT = 988045106;

	public static final int KEY_SCSPRINTTEAM_SPRINTTEAMMEMBERS = 2084987242;

	public static final int KEY_SCSPRINTTEAM_TEAM = -865991307;

	public static final int KEY_SCTEAMMEMBER_TEAM = 1462548917;

	public static final int KEY_SCTEAM_SPRINTTEAMS = 1284227946;

	public static final int KEY_SCTEAM_TEAMMEMBERS = 1062901674;

	public static final int KEY_SCTEAM_USERSTORIES = -539185738;

	/**
	 * Type names may themselves contain underscores, as in KEY_TWBRANCH_VPUSER_TWPROJECTS or,
	 * further down, KEY_VPUSERGROUP_TWPROJECT_TWBRANCH. Splitting a key name at underscores
	 * therefore does not reliably separate owner from member, so refer to each constant by its
	 * full name.
	 */
	public static final int KEY_TWBRANCH_PUBLISHDIAGRAMS = -339819019;

	public static final int KEY_TWBRANCH_PUBLISHERGROUPVIEWERS = 975683204;

	public static final int KEY_TWBRANCH_PUBLISHERVIEWERS = 212775423;

	public static final int KEY_TWBRANCH_TWFILEINFO = 736621127;

	public static final int KEY_TWBRANCH_TWMERGEDREVISIONINFO = -797529550;

	public static final int KEY_TWBRANCH_TWPROJECT = 292377980;

	public static final int KEY_TWBRANCH_TWPROJECTREVISION = -759351945;

	public static final int KEY_TWBRANCH_VPUSERGROUP_TWPROJECTS = -1292622596;

	public static final int KEY_TWBRANCH_VPUSER_TWPROJECTS = 323199837;

	/**
	 * KEY_TWFILEINFO_TWFILEINFO and KEY_TWFILEINFO_CURRENTPARENT are both declared under
	 * TWFILEINFO. Likewise, KEY_TWPROJECTFOLDER_PARENT and KEY_TWPROJECTFOLDER_SUBFOLDERS below
	 * both sit under one owner. Each is still a separate key with its own value.
	 */
	public static final int KEY_TWFILEINFO_CURRENTPARENT = -1797468495;

	public static final int KEY_TWFILEINFO_TWBRANCH = -79894025;

	public static final int KEY_TWFILEINFO_TWFILEINFO = -179195041;

	public static final int KEY_TWFILEINFO_TWFILEREVISION = -1434696180;

	public static final int KEY_TWFILEINFO_TWPROJECT = 1371214180;

	public static final int KEY_TWFILEREVISION_OLDPARENT = -340102324;

	public static final int KEY_TWFILEREVISION_TWFILEINFO = 931133842;

	public static final int KEY_TWFILEREVISION_TWPROJECTREVISION = -1554549812;

	public static final int KEY_TWLDAPSETTING_USERS = 2002711247;

	public static final int KEY_TWMERGEDREVISIONINFO_FROMTWBRANCH = -297856938;

	public static final int KEY_TWMERGEDREVISIONINFO_TWBRANCH = 662950380;

	public static final int KEY_TWMERGEDREVISIONINFO_TWPROJECT = -1370413041;

	public static final int KEY_TWPROCESSACTIONRESULT_REVISION = -1470619237;

	public static final int KEY_TWPROJECTFOLDER_PARENT = 255002149;

	public static final int KEY_TWPROJECTFOLDER_SUBFOLDERS = 570264416;

	public static final int KEY_TWPROJECTREVISIONDETAIL_PREVIOUSREVISION = -1842264625;

	public static final int KEY_TWPROJECTREVISIONDETAIL_REVISION = 908343992;

	public static final int KEY_TWPROJECTREVISION_ACTIONRESULTS = 2000577074;

	public static final int KEY_TWPROJECTREVISION_DETAILS = -438031084;

	public static final int KEY_TWPROJECTREVISION_TWBRANCH = 464955731;

	public static final int KEY_TWPROJECTREVISION_TWFILEREVISION = -1792536472;

	public static final int KEY_TWPROJECTREVISION_TWPROJECT = 1081687432;

	public static final int KEY_TWPROJECTWATCHER_PROJECT = -1535268448;

	public static final int KEY_TWPROJECTWATCHER_USER = -768183644;

	public static final int KEY_TWPROJECTWATCHER_USERGROUP = -1007052229;

	/**
	 * KEY_TWPROJECT_TWBRANCH mirrors KEY_TWBRANCH_TWPROJECT above by name only. Their values
	 * (-203635474 and 292377980) are unrelated, so neither can be computed from the other.
	 */
	public static final int KEY_TWPROJECT_PROJECTFOLDER = -349167746;

	public static final int KEY_TWPROJECT_PROJECTWATCHERS = -291709625;

	public static final int KEY_TWPROJECT_PUBLISHDIAGRAMS = -46979834;

	public static final int KEY_TWPROJECT_PUBLISHERGROUPVIEWERS = 1474481365;

	public static final int KEY_TWPROJECT_PUBLISHERVIEWERS = 700855566;

	public static final int KEY_TWPROJECT_QUERYBASEMEMBERS = -2011160279;

	public static final int KEY_TWPROJECT_REFERENCEDPROJECTS = 2083348956;

	public static final int KEY_TWPROJECT_STAKEHOLDERGROUPS = 945823281;

	public static final int KEY_TWPROJECT_TWBRANCH = -203635474;

	public static final int KEY_TWPROJECT_TWCHECKOUTLOGS = 985623137;

	public static final int KEY_TWPROJECT_TWFILEINFO = 1164356758;

	public static final int KEY_TWPROJECT_TWMERGEDREVISIONINFO = -1058533951;

	public static final int KEY_TWPROJECT_TWPROJECTREVISION = 1486230600;

	public static final int KEY_TWPROJECT_VPUSERGROUP_TWPROJECT = -1898203992;

	public static final int KEY_TWPROJECT_VPUSER_TWPROJECT = 1052695269;

	public static final int KEY_TWPUBLISHDIAGRAM_BRANCH = -1775003974;

	public static final int KEY_TWPUBLISHDIAGRAM_LAYERS = -1503705510;

	public static final int KEY_TWPUBLISHDIAGRAM_PROJECT = 362413313;

	/**
	 * KEY_TWPUBLISHDIAGRAM_SHARED and KEY_TWPUBLISHDIAGRAM_SHARES differ by one letter and are
	 * numerically close (-1297539715 and -1297539700). Using one in place of the other compiles
	 * without complaint, so check the exact name when wiring either.
	 */
	public static final int KEY_TWPUBLISHDIAGRAM_SHARED = -1297539715;

	public static final int KEY_TWPUBLISHDIAGRAM_SHARES = -1297539700;

	public static final int KEY_TWPUBLISHDIAGRAM_WATCHEDBY = 1001522829;

	public static final int KEY_TWPUBLISHSHAREDDIAGRAM_PUBLISHDIAGRAM = -362593375;

	public static final int KEY_TWPUBLISHSHAREDDIAGRAM_SHAREDTO = -2078166435;

	public static final int KEY_TWPUBLISHSHAREDMODEL_SHAREDTO = 883646727;

	public static final int KEY_TWPUBLISHERGROUPVIEWER_BRANCH = -895249719;

	public static final int KEY_TWPUBLISHERGROUPVIEWER_PROJECT = 1864991442;

	public static final int KEY_TWPUBLISHERGROUPVIEWER_USERGROUP = -1827410195;

	public static final int KEY_TWPUBLISHERTOPICCONTENT_ATTACHMENTS = 118835988;

	public static final int KEY_TWPUBLISHERTOPICCONTENT_AUTHOR = -1351969881;

	public static final int KEY_TWPUBLISHERTOPICCONTENT_REPLYTOTOPIC = 10246726;

	public static final int KEY_TWPUBLISHERTOPIC_AUTHOR = 46714868;

	public static final int KEY_TWPUBLISHERTOPIC_FOLLOWERS = -596365044;

	public static final int KEY_TWPUBLISHERTOPIC_REPLIES = -1105793089;

	public static final int KEY_TWPUBLISHERTOPIC_SELECTIONS = -936242608;

	public static final int KEY_TWPUBLISHERUPDATE_TOPICCONTENT = -1009077113;

	public static final int KEY_TWPUBLISHERUPDATE_UPDATEBY = 1878520253;

	public static final int KEY_TWPUBLISHERUPDATE_USER = -2124902136;

	public static final int KEY_TWPUBLISHERVIEWER_BRANCH = 1329930806;

	public static final int KEY_TWPUBLISHERVIEWER_PROJECT = 2126110981;

	public static final int KEY_TWPUBLISHERVIEWER_SHAREDDIAGRAMS = 650620441;

	public static final int KEY_TWPUBLISHERVIEWER_SHAREDMODELS = 1287430339;

	public static final int KEY_TWPUBLISHERVIEWER_USER = -427098785;

	public static final int KEY_TWSTAKEHOLDERGROUP_PROJECT = -1881731338;

	public static final int KEY_TWSTAKEHOLDERGROUP_STAKEHOLDERS = -983546416;

	public static final int KEY_TWSTAKEHOLDER_PROJECTUSER = -808729752;

	public static final int KEY_TWSTAKEHOLDER_STAKEHOLDERGROUP = 427242005;

	public static final int KEY_TWTERMALIAS_TERM = -1708386326;

	public static final int KEY_TWTERM_ALIASES = -1346977714;

	public static final int KEY_TWTERM_PROJECT = -741753751;

	/**
	 * Declarations are grouped by owning type but are not in strict alphabetical order, as this
	 * key placed between the TW and TM groups shows. Find a key by searching for its name, not by
	 * its position.
	 */
	public static final int KEY_TAGGEDWEBOBJECT_TAG = -1459446046;

	public static final int KEY_TMDEPENDONTASK_DEPENDSFROM = -12512421;

	public static final int KEY_TMDEPENDONTASK_TASK = -264400581;

	public static final int KEY_TMMESSAGESTORY_MESSAGE = -1720220113;

	public static final int KEY_TMMESSAGE_STORIES = -1888151486;

	public static final int KEY_TMMESSAGE_TASK = 1739791350;

	public static final int KEY_TMREPEATIVESETTING_TASK = -1826467080;

	public static final int KEY_TMSTORY_ATTACHMENTS = -2132412979;

	public static final int KEY_TMSTORY_REMOVEDATTACHMENTS = -1063974285;

	/**
	 * KEY_TMSTORY_TAGS and KEY_TMSTORY_TASK are close both in name and in value (-1148157796 and
	 * -1148157432), another pair where a slip would not be caught by the compiler.
	 */
	public static final int KEY_TMSTORY_TAGS = -1148157796;

	public static final int KEY_TMSTORY_TASK = -1148157432;

	public static final int KEY_TMTASKROLE_ASSIGNTO = -1072146859;

	public static final int KEY_TMTASKROLE_TASK = 1570995600;

	public static final int KEY_TMTASKSTAGE_ASSIGNTO = -150266039;

	public static final int KEY_TMTASKSTAGE_ATTACHMENTS = 609850321;

	public static final int KEY_TMTASKSTAGE_TASK = 749265028;

	public static final int KEY_TMTASK_ACTIVESTAGE = -1422903145;

	public static final int KEY_TMTASK_ASSIGNEE = -1048357584;

	public static final int KEY_TMTASK_ATTACHMENTS = -1099481937;

	/**
	 * KEY_TMTASK_DEPENDONTASKS is declared separately from KEY_TMDEPENDONTASK_TASK and
	 * KEY_TMDEPENDONTASK_DEPENDSFROM above. Each of the three has its own value.
	 */
	public static final int KEY_TMTASK_DEPENDONTASKS = 1839459874;

	public static final int KEY_TMTASK_FOLLOWERS = 1207994580;

	public static final int KEY_TMTASK_MILESTONE = -623002065;

	public static final int KEY_TMTASK_ROLES = -1331008772;

	public static final int KEY_TMTASK_STAGES = 1721321686;

	public static final int KEY_TMTASK_TAGS = 1619678202;

	public static final int KEY_UXSPRINTMEMBERUSERSTORY_SPRINTMEMBER = -795404256;

	public static final int KEY_UXSPRINTMEMBERUSERSTORY_USERSTORY = 55606430;

	public static final int KEY_UXSPRINT_SPRINTMEMBERS = 535432093;

	public static final int KEY_UXSPRINT_SPRINTTEAMS = -1977344710;

	public static final int KEY_UXTAGGEDVALUEENUMTYPE_ENUMVALUES = 1056096357;

	public static final int KEY_UXTAGGEDVALUE_PROJECT = 395360380;

	public static final int KEY_UXTAGGEDVALUE_USERSTORY = -1087478643;

	public static final int KEY_UXUSECASE_CONTEXTS = -243985553;

	public static final int KEY_UXUSECASE_PRIMARYACTORMODELS = -1179260312;

	public static final int KEY_UXUSERSTORYCONFIRMATION_STEPS = 1266768740;

	public static final int KEY_UXUSERSTORYCONFIRMATION_USERSTORY = 1835132327;

	public static final int KEY_UXUSERSTORYCONVERSATION_USERSTORY = 2133568629;

	public static final int KEY_UXUSERSTORYESTIMATION_USERSTORY = -206683203;

	public static final int KEY_UXUSERSTORYLOG_MEMBERS = -2044134345;

	public static final int KEY_UXUSERSTORYLOG_TAGS = 1279788475;

	public static final int KEY_UXUSERSTORY_DEPENDENTMODELS = 1697403505;

	public static final int KEY_UXUSERSTORY_EPIC = 1318434781;

	public static final int KEY_UXUSERSTORY_ESTIMATIONS = -1854428688;

	public static final int KEY_UXUSERSTORY_FOLLOWERS = 659099197;

	public static final int KEY_UXUSERSTORY_LOGS = 1318642311;

	public static final int KEY_UXUSERSTORY_REFERENCES = -1926249120;

	public static final int KEY_UXUSERSTORY_RELEASE = -1644708817;

	public static final int KEY_UXUSERSTORY_RESPONSIBLEPERSONS = 785662656;

	public static final int KEY_UXUSERSTORY_SENDFROM = -1942992854;

	public static final int KEY_UXUSERSTORY_SPRINT = 401557746;

	public static final int KEY_UXUSERSTORY_TAGGEDVALUES = 882114182;

	public static final int KEY_UXUSERSTORY_TAGS = 1318867185;

	public static final int KEY_UXUSERSTORY_TEAM = 1318870837;

	public static final int KEY_UXUSERSTORY_USECASE = 1411132799;

	public static final int KEY_VPQUERYBASEMEMBER_PROJECT = -1464606093;

	public static final int KEY_VPQUERYBASEMEMBER_USER = 610804401;

	/**
	 * KEY_VPROLE_VPUSER and KEY_VPUSER_VPROLE name the same two types from opposite ends. So do
	 * KEY_VPUSER_TWPROJECT_VPUSER and KEY_VPUSER_VPUSER_TWPROJECT. Changing one value leaves its
	 * counterpart untouched.
	 */
	public static final int KEY_VPROLE_VPUSER = 481444436;

	public static final int KEY_VPUSERGROUP_TWPROJECT_TWBRANCH = 291041651;

	public static final int KEY_VPUSERGROUP_TWPROJECT_TWPROJECT = -14681752;

	public static final int KEY_VPUSERGROUP_TWPROJECT_VPUSERGROUP = 2064541100;

	public static final int KEY_VPUSERGROUP_PUBLISHERGROUPVIEWERS = -1943938407;

	public static final int KEY_VPUSERGROUP_USERS = 253980003;

	public static final int KEY_VPUSERGROUP_VPUSERGROUP_TWPROJECT = -1021656468;

	public static final int KEY_VPUSERGROUP_WATCHPROJECTS = -622766396;

	public static final int KEY_VPUSER_TWPROJECT_STAKEHOLDER = -1216590109;

	public static final int KEY_VPUSER_TWPROJECT_TWBRANCH = -1648191032;

	public static final int KEY_VPUSER_TWPROJECT_TWPROJECT = -1352781;

	public static final int KEY_VPUSER_TWPROJECT_VPUSER = 1573666344;

	public static final int KEY_VPUSER_GROUPS = -848779858;

	public static final int KEY_VPUSER_INFO = -412000504;

	public static final int KEY_VPUSER_LDAPSETTING = 1712422159;

	public static final int KEY_VPUSER_PUBLISHERVIEWERS = 779114079;

	public static final int KEY_VPUSER_QUERYBASEMEMBERS = -1932901766;

	public static final int KEY_VPUSER_UPDATES = -1070231504;

	public static final int KEY_VPUSER_VPROLE = -451612150;

	public static final int KEY_VPUSER_VPUSER_TWPROJECT = 1130953782;

	public static final int KEY_VPUSER_WATCHPROJECTS = 659230031;

	public static final int KEY_VPUSER_WATCHEDDIAGRAM = 1489756447;

	/**
	 * The WEB keys include KEY_WEBASSETTAG_ASSETS and KEY_WEBASSETTAGS_ASSET, whose owners differ
	 * only by a trailing S. KEY_WEBDIAGRAMPALETTETAG_PALETTETAGS and
	 * KEY_WEBDIAGRAMPALETTE_PALETTETAGS are a similar pair. All four are distinct constants with
	 * distinct values.
	 */
	public static final int KEY_WEBASSETMETA_ASSET = -1520501390;

	public static final int KEY_WEBASSETTAG_ASSETS = 1450885380;

	public static final int KEY_WEBASSETTAGS_ASSET = 1947221126;

	public static final int KEY_WEBASSETTAGS_TAG = -516391248;

	public static final int KEY_WEBASSET_META = 216660040;

	public static final int KEY_WEBASSET_TAGS = 216864348;

	public static final int KEY_WEBASSET_WEBDIAGRAMREF = -1388035503;

	public static final int KEY_WEBDIAGRAMPALETTE2TAG_PALETTE = 931793856;

	public static final int KEY_WEBDIAGRAMPALETTE2TAG_TAG = -1722179745;

	public static final int KEY_WEBDIAGRAMPALETTETAG_PALETTETAGS = 499667443;

	public static final int KEY_WEBDIAGRAMPALETTE_PALETTETAGS = 587152369;

	public static final int KEY_WEBDIAGRAMREF_WEBASSET = 2025640647;

	public static final int KEY_WEBDIAGRAMREVISION_DIAGRAM = 1063558542;

	public static final int KEY_WEBDIAGRAM_PAGES = 1529891460;

	public static final int KEY_WEBDIAGRAM_REVISIONS = 1171209912;

	/**
	 * Because these are compile-time constants, the compiler copies their values into the classes
	 * that reference them. Editing a value here does not reach classes already compiled against
	 * the old value, so rebuild every class that uses a changed key.
	 */
	public static final int KEY_WEBTAG_OBJECTS = 169672091;

}
