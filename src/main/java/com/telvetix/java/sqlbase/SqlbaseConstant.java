/*
 * Holds the package's shared numeric and string constants and one lookup method, getState, which
 * turns the ST_* state codes into printable names. The fields have no access modifier, so only
 * classes in this package can read them. Each is a static final primitive or String set from a
 * literal, so javac copies the value into every class that uses it; after changing a value,
 * recompile all of those classes. Most groups are one of three kinds: sizes paired with positions
 * that fit inside them, runs of distinct codes, or single-bit flag sets. The class holds no
 * mutable state.
 */
package com.telvetix.java.sqlbase;

public class SqlbaseConstant {

  /*
   * Generic constants follow.
   */

  static final boolean TRACING_ON = true;
  static final String CURRENT_CURSOR_BIND_NAME = "D W R";
  static final int MAXINMESSAGE = 8000;
  /**
   * STRING_TYPE, INTEGER_TYPE and SHORT_TYPE take the distinct values 0, 1 and 2, so they can be
   * case labels in one switch; a new kind needs a value not already taken.
   */
  static final int STRING_TYPE = 0;
  static final int INTEGER_TYPE = 1;
  static final int SHORT_TYPE = 2;
  /**
   * Being a long, this promotes an int operand, so millis * NANOSPERMILLIS is computed in 64 bits:
   * 3000 ms gives 3,000,000,000 ns, which is more than an int can hold.
   */
  static final long NANOSPERMILLIS = 1000000L;
  /**
   * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds per day; MILLISPERDAY_STR spells the same number
   * as text, so change both together.
   */
  static final long MILLISPERDAY = 86400000L;
  static final String MILLISPERDAY_STR = "86400000";
  /**
   * GMT_OFFSET_STR repeats this value as text; keep the int and string forms equal.
   */
  static final int GMT_OFFSET = 25569;
  static final String GMT_OFFSET_STR = "25569";

  /*
   * NUM* constants follow.
   */
  static final int NUMBIAS = 64;
  static final int NUMMSIZ = 12;
  /**
   * 128 is 0x80, the top bit of an unsigned byte; testing (b & NUMPBIT) != 0 checks that bit even
   * though Java treats bytes as signed.
   */
  static final int NUMPBIT = 128;
  static final int NUMSSNO = 5;

  /**
   * NUMBASE and NUMCOMP share the value 100.
   */
  static final int NUMBASE = 100;
  static final int NUMCOMP = 100;
  static final int NUMNMRK = 101;
  /**
   * NUMEMAX and NUMEMIN sit 50 on either side of NUMBIAS: 114 − 64 = 50 and 64 − 14 = 50.
   */
  static final int NUMEMAX = 114;
  static final int NUMEMIN = 14;
  static final int NUMMCNU = 27;
  /**
   * NUMFNG2, NUMFNG1, NUMFSUB and NUMFSWP are the single bits 1, 2, 4 and 8, so any mix can be
   * OR-ed into one int and each tested with &; a new flag needs the next free bit, 16.
   */
  static final int NUMFNG2 = 1;
  static final int NUMFNG1 = 2;
  static final int NUMFSUB = 4;
  static final int NUMFSWP = 8;

  /*
   * SQL* constants follow.
   */
  static final int DBPSIZ = 2;
  static final int DBVSIZ = 2;
  static final int DEFAULT_TIME_OUT = 900000;
  static final short SQLBSQB = 1;
  static final byte CURSOR_ALL = 0;
  static final short EOF = 1;
  static final byte SOCKET_BYTE_CNT = 2;
  static final byte FILLER = 2;

  // SQL Message Size Definitions
  static final int SQLMBNL = 18;
  static final int SQLMLBNL = 64;
  static final int SQLMBSL = 32000;
  /**
   * 32767 equals Short.MAX_VALUE, the same value as SYSMSB2 below.
   */
  static final int SQLMCG1 = 32767;
  static final int SQLMCKF = 16;
  static final int SQLMCLL = 255;
  static final int SQLMCLN = 12;
  static final int SQLMCLP = 128;
  static final int SQLMCMT = 104;
  static final int SQLMCNM = 18;
  static final int SQLMCOH = 255;
  static final int SQLMCST = 400;
  static final int SQLMDBA = 10;
  static final int SQLMDFN = 25;
  static final int SQLMPSS = 25;
  static final int SQLMDMO = 750;
  static final int SQLMDNM = 8;
  static final int SQLMDVL = 254;
  static final int SQLMERR = 255;
  static final int SQLMETX = 3000;
  static final int SQLMLBF = 512;
  static final int SQLMUCO = 253;
  static final int SQLMLID = 32;

  // Male Numeric Definition
  static final byte MBNSIZ = 4;
  /**
   * MBNNUM, MBNLON and MBNFIL take 0, 1 and 2, each below MBNSIZ (4).
   */
  static final int MBNNUM = 0;
  static final int MBNLON = 1;
  static final int MBNFIL = 2;

  // Male Datatype Definition
  static final byte MBDSIZ = 4;
  /**
   * MBDPDT to MBDFIL run 0 to 3 and fill all four positions that MBDSIZ counts; the FCD* group
   * below has the same four-wide layout.
   */
  static final int MBDPDT = 0;
  static final int MBDLEN = 1;
  static final int MBDFLG = 2;
  static final int MBDFIL = 3;
  /**
   * MBDFNUL and FCDFNUL both take the value 1, the lowest bit.
   */
  static final byte MBDFNUL = 1;

  // Male Field Controls Definition
  static final byte FCDSIZ = 4;
  static final byte FCDDTY = 0;
  static final int FCDLEN = 1;
  static final int FCDFLG = 2;
  static final int FCDFIL = 3;
  static final byte FCDFNUL = 1;

  // Row ID Definition
  static final byte RIDSIZ = 20;
  /**
   * ROWSROP (5) equals RIDFIL − RIDROP (18 − 13), so these three must change together.
   */
  static final byte ROWSROP = 5;
  /**
   * RIDTSN, RIDRSN and RIDUSN step by 4 (0, 4, 8), RIDSTS takes the one position 12, RIDROP spans
   * ROWSROP positions to 17, and RIDFIL covers 18 to 19. That reaches RIDEND (20), which equals
   * RIDSIZ, so the values cover the size with no gap or overlap.
   */
  static final int RIDTSN = 0;
  static final int RIDRSN = 4;
  static final int RIDUSN = 8;
  static final int RIDSTS = 12;
  static final int RIDROP = 13;
  static final int RIDFIL = 18;
  static final int RIDEND = 20;

  // Male Random Field Definition
  static final byte MRFSIZ = 4;
  /**
   * MRFEND (4) equals MRFSIZ, and MRFEOF (0) and MRFFIL (1) lie below it.
   */
  static final int MRFEOF = 0;
  static final int MRFFIL = 1;
  static final int MRFEND = 4;

  // Field Descriptor Array Definition
  static final byte FDASIZ = 1;
  static final int FDANSE = 0;

  // Error Message Definition
  static final byte ERMSIZ = 4;
  static final int ERMROW = 0;

  // Error Status Message Definition
  static final int ESMSIZ = 4;

  // Message Structure Definitions
  static final byte MSDSIZ = 4;
  /**
   * MSDTYP (0) and MSDFIL (2) are two apart, the width of a short, which is also the type of the
   * MSDT* codes below; both lie inside MSDSIZ (4).
   */
  static final int MSDTYP = 0;
  static final int MSDFIL = 2;
  /**
   * The MSDT* codes run 1 through 21 with no gaps or repeats; give a new code 22 so that a switch
   * over them has no duplicate labels.
   */
  static final short MSDTATM = 1;
  static final short MSDTBPM = 2;
  static final short MSDTBSM = 3;
  static final short MSDTCAM = 4;
  static final short MSDTCDA = 5;
  static final short MSDTCDM = 6;
  static final short MSDTDRM = 7;
  static final short MSDTDSM = 8;
  static final short MSDTERM = 9;
  static final short MSDTESM = 10;
  static final short MSDTFCD = 11;
  static final short MSDTFDA = 12;
  static final short MSDTFDM = 13;
  static final short MSDTMBD = 14;
  static final short MSDTMBN = 15;
  static final short MSDTMHD = 16;
  static final short MSDTMRF = 17;
  static final short MSDTRSM = 18;
  static final short MSDTPTR = 19;
  static final short MSDTGTI = 20;
  static final short MSDTGTS = 21;

  // Client Serverv Information Definition
  static final int CSISIZ = 16;

  // Call Definition Definition
  static final byte CDASIZ = 60;
  /**
   * The CDAF* values are the single bits 1 through 32, so several can be OR-ed into one byte. The
   * next bit, 64, still fits a signed byte, but 128 would need a cast and would read as -128.
   */
  static final byte CDAFFUP = 1;
  static final byte CDAFCMT = 2;
  static final byte CDAFRBK = 4;
  static final byte CDAFFQN = 8;
  static final byte CDAFCHS = 16;
  static final byte CDAFPCL = 32;

  // API Call Limitations
  static final byte AICFALF = 3;
  /**
   * The AICF* values, from AICFALF above through AICFEND (47, the largest), are plain distinct
   * codes, not bits.
   */
  static final byte AICFAUT = 4;
  static final byte AICFFET = 17;
  static final byte AICFINV = 22;
  static final byte AICFLRD = 24;
  static final byte AICFPRF = 28;
  static final byte AICFSCR = 35;
  static final byte AICFEND = 47;

  // API Install Limit Codes
  static final byte AICILRR = 0;
  /**
   * AICIL* run 0 to 3 as a plain sequence, unlike the bit values of AICAN* below.
   */
  static final byte AICILCS = 1;
  static final byte AICILRO = 2;
  static final byte AICILRL = 3;

  // API Install Annotations
  static final short AICANRS = 1;
  /**
   * AICAN* are the single bits 1, 2, 4 and 8 held in shorts, so they combine with | and are tested
   * with &.
   */
  static final short AICAICH = 2;
  static final short AICACMP = 4;
  static final short AICAUNX = 8;

  // Security Service Administratoin
  static final short SSASIZ = 412;

  // SQL Stack Limits
  static final int SQLMFNL = 128;

  // Server Capability Definitions
  static final byte CDM_1_SRVCAP = (byte) 1;
  static final byte CDM_2_SRVCAP = (byte) 2;
  static final byte CDM_3_SRVCAP = (byte) 3;
  /**
   * CDM_CUR_SRVCAP is an alias that takes CDM_3_SRVCAP's value; pointing it at another level
   * changes every use of the current level once the users are recompiled.
   */
  static final byte CDM_CUR_SRVCAP = CDM_3_SRVCAP;

  /**
   * 440 is above a byte's maximum of 127, so CDMSIZ is a short, as are SSASIZ (412) and CAMSIZ
   * (312); a byte size such as CDASIZ (60) must stay at 127 or below to compile without a cast.
   */
  static final short CDMSIZ = 440;

  // Server Response Message Definition
  static final byte RSMSIZ = 24;
  /**
   * RSMAB2 (19) and RSMAB4 (20) both lie below RSMSIZ (24).
   */
  static final byte RSMAB2 = 19;
  static final byte RSMAB4 = 20;

  // Server Arithmetic Values
  static final int SYSAR21 = 1;
  static final int SYSAR12 = 2;
  static final int SYSAR4321 = 3;
  static final int SYSAR1234 = 4;

  // Server Response Flag Definitions
  static final byte RSMFXRB = (byte) 1;
  /**
   * With RSMFXRB above, the RSMFX* flags are the single bits 1, 2, 4 and 8 and combine with |.
   */
  static final byte RSMFXCM = (byte) 2;
  static final byte RSMFXSP = (byte) 4;
  static final byte RSMFXRS = (byte) 8;

  // Server State Flag Definitions
  static final byte RSMFRBK = (byte) 1;
  /**
   * The RSMF* state flags, from RSMFRBK above through RSMFRBC, are seven single bits from 1 to 64,
   * the largest that fits a signed byte. An eighth flag at 128 would need a (byte) cast and would
   * read as -128, so test these flags with &, not with < or >.
   */
  static final byte RSMFDLK = (byte) 2;
  static final byte RSMFREM = (byte) 4;
  static final byte RSMFERT = (byte) 8;
  static final byte RSMFPCR = (byte) 16;
  static final byte RSMFSIL = (byte) 32;
  static final byte RSMFRBC = (byte) 64;

  // Message Header Definition
  static final byte MHDSIZ = 8;

  // Server Operating Systems
  static final byte SYSONDF = 0;
  static final byte SYSOOS2 = 3;
  static final byte SYSOWIN = 4;
  static final byte SYSOWNT = 5;
  static final byte SYSOSOS = 6;
  static final byte SYSOSLRS = 7;

  static final int SYSSTMS = 4;

  // API Capabilities Definitions
  static final short CAMSIZ = 312;

  static final short SQLDOML = 1000;
  static final short SQLDIML = 2000;

  static final byte CAM_1_APICAP = (byte) 1;
  static final byte CAM_2_APICAP = (byte) 2;
  static final byte CAM_3_APICAP = (byte) 3;
  /**
   * CAM_CUR_APICAP aliases CAM_3_APICAP in the same way that CDM_CUR_SRVCAP aliases its level.
   */
  static final byte CAM_CUR_APICAP = CAM_3_APICAP;

  static final byte CAM_0_VERSION = (byte) 0;
  static final byte CAM_1_VERSION = (byte) 1;
  static final byte CAM_2_VERSION = (byte) 2;
  static final byte CAM_3_VERSION = (byte) 3;
  /**
   * CAM_LOW_VERSION and CAM_HIGH_VERSION bound the range 1 to 3 by aliasing CAM_1_VERSION and
   * CAM_3_VERSION; CAM_0_VERSION lies below that range.
   */
  static final byte CAM_LOW_VERSION = CAM_1_VERSION;
  static final byte CAM_HIGH_VERSION = CAM_3_VERSION;

  /**
   * SQLCNML follows CAM_LOW_VERSION, so it is 1 and moves with any change to the low version.
   */
  static final byte SQLCNML = CAM_LOW_VERSION;

  // Message Head Flag values
  static final byte MHDFCON = (byte) 1;
  /**
   * With MHDFCON above, the MHDF* flags are the single bits 1 to 32 and can be combined in one
   * byte.
   */
  static final byte MHDFDLK = (byte) 2;
  static final byte MHDFREM = (byte) 4;
  static final byte MHDFBLK = (byte) 8;
  static final byte MHDFOBL = (byte) 16;
  static final byte MHDFCMP = (byte) 32;

  /*
   * System numeric limits.
   */
  static final byte SYSMUB1 = (byte) 255;
  static final int SYSMSB4 = 0x7fffffff;
  /**
   * As a Java int, 0xffffffff is -1; read it as the unsigned 4294967295 with
   * Integer.toUnsignedLong or by masking with 0xFFFFFFFFL. SYSHUIN, SYSMUINT and SQLHUIN hold the
   * same bits.
   */
  static final int SYSMUB4 = 0xffffffff;
  /**
   * 2147483647 equals Integer.MAX_VALUE, the same value as SYSMSB4 written in hex.
   */
  static final int SYSMSLN = 2147483647;
  /**
   * (short) 0xffff is -1 as a signed short; mask with 0xFFFF to get 65535. SYSHUSH and SQLHUSH are
   * the same value.
   */
  static final short SYSMUB2 = (short) 0xffff;
  static final short SYSMSB2 = (short) 32767;
  /**
   * SYSHSCH and SYSLSCH hold the signed-byte bounds 127 and -128, but are declared as short.
   */
  static final short SYSHSCH = (short) 127;
  static final short SYSLSCH = (short) -128;
  static final int SYSHUIN = 0xffffffff;
  static final int SYSMUINT = 0xffffffff;
  static final int SYSHSIN = 2147483647;
  static final int SYSMSINT = 2147483647;
  /**
   * -2147483647 is the negation of SYSHSIN, one above Integer.MIN_VALUE; SQLLSIN has the same
   * value.
   */
  static final int SYSLSIN = -2147483647;
  static final short SYSHUSH = (short) 0xffff;
  static final short SYSHSSH = (short) 32767;
  /**
   * -32768 equals Short.MIN_VALUE.
   */
  static final short SYSLSSH = (short) -32768;

  /**
   * Because it is a short, SQLHUCH keeps 255 as a positive value, unlike the byte SYSMUB1 above,
   * which the (byte) cast turns into -1.
   */
  static final short SQLHUCH = (short) 255;
  static final short SQLHSCH = (short) 127;
  static final short SQLLSCH = (short) -128;
  static final int SQLHUIN = 0xffffffff;
  static final int SQLHSIN = 2147483647;
  static final int SQLLSIN = -2147483647;
  static final short SQLHUSH = (short) 0xffff;
  static final short SQLHSSH = (short) 32767;
  static final short SQLLSSH = (short) -32768;

  /*
   * SQL Property Definitions
   */
  static final short SQLPDBN = 2001;
  /**
   * With SQLPDBN above, the SQLP* property codes fall in groups: 2001–2023, 3001–3048, 3700–3701
   * and 4000–4009. All fit in a short, whose top is 32767.
   */
  static final short SQLPDDR = 2002;
  static final short SQLPLDR = 2003;
  static final short SQLPLFS = 2004;
  static final short SQLPCTI = 2005;
  static final short SQLPLBM = 2006;
  static final short SQLPPLF = 2007;
  static final short SQLPTSL = 2008;
  static final short SQLPROT = 2009;
  static final short SQLPHFS = 2010;
  static final short SQLPREC = 2011;
  static final short SQLPEXE = 2012;
  static final short SQLPNLB = 2013;
  static final short SQLPROD = 2014;
  static final short SQLPEXS = 2015;
  static final short SQLPPAR = 2016;
  static final short SQLPNDB = 2017;
  static final short SQLPLGF = 2018;
  static final short SQLPDTL = 2019;
  static final short SQLPSMN = 2020;
  static final short SQLPCVC = 2021;
  static final short SQLPDBS = 2022;
  static final short SQLPUED = 2023;

  static final short SQLPISO = 3001;
  static final short SQLPWTO = 3002;
  static final short SQLPPCX = 3003;
  static final short SQLPFRS = 3004;
  static final short SQLPLDV = 3005;
  static final short SQLPAUT = 3006;
  static final short SQLPRTO = 3007;
  static final short SQLPSCR = 3008;
  static final short SQLPRES = 3009;
  static final short SQLPFT = 3010;
  static final short SQLPNPB = 3011;
  static final short SQLPPWD = 3012;
  static final short SQLPDB2 = 3013;
  static final short SQLPREF = 3014;
  static final short SQLPBLK = 3015;
  static final short SQLPOBL = 3016;
  static final short SQLPLFF = 3017;
  static final short SQLPDIS = 3018;
  static final short SQLPCMP = 3019;
  static final short SQLPCHS = 3020;
  static final short SQLPOPL = 3021;
  static final short SQLPRID = 3022;
  static final short SQLPEMT = 3023;
  static final short SQLPCLN = 3024;
  static final short SQLPLSS = 3025;
  static final short SQLPEXP = 3026;
  static final short SQLPCXP = 3027;
  static final short SQLPOCL = 3028;
  static final short SQLPTST = 3029;
  static final short SQLP2PP = 3030;
  static final short SQLPCLI = 3031;
  static final short SQLPFNM = 3032;
  static final short SQLPOVR = 3033;
  static final short SQLPTFN = 3034;
  static final short SQLPTRC = 3035;
  static final short SQLPTRF = 3036;
  static final short SQLPCTF = 3037;
  static final short SQLPMID = 3038;
  static final short SQLPAID = 3039;
  static final short SQLPNID = 3040;
  static final short SQLPUID = 3041;
  static final short SQLPCIS = 3042;
  static final short SQLPIMB = 3043;
  static final short SQLPOMB = 3044;
  static final short SQLPWFC = 3045;
  static final short SQLPRFE = 3046;
  static final short SQLPCUN = 3047;
  static final short SQLPOFF = 3048;

  static final short SQLPCCB = 3700;
  static final short SQLPTTV = 3701;

  static final short SQLPFAT = 4000;
  static final short SQLPBRS = 4001;
  static final short SQLPMUL = 4002;
  static final short SQLPDMO = 4003;
  static final short SQLPLOC = 4004;
  static final short SQLPFPT = 4005;
  static final short SQLPLAT = 4006;
  static final short SQLPCAP = 4007;
  static final short SQLPSCL = 4008;
  static final short SQLPRUN = 4009;

  /*
   * SQL Call Definitions
   */
  static final byte SQLRCON = (byte) 1;
  /**
   * With SQLRCON above, the SQLR* call codes count up from 1 in steps of one; all are below 127,
   * so the (byte) casts leave every value unchanged.
   */
  static final byte SQLRDIS = (byte) 2;
  static final byte SQLRCOM = (byte) 3;
  static final byte SQLREXE = (byte) 4;
  static final byte SQLRFET = (byte) 5;
  static final byte SQLRCEX = (byte) 6;
  static final byte SQLRSTO = (byte) 7;
  static final byte SQLRRET = (byte) 8;
  static final byte SQLRCMT = (byte) 9;
  static final byte SQLRRBK = (byte) 10;
  static final byte SQLRWLO = (byte) 11;
  static final byte SQLRRLO = (byte) 12;
  static final byte SQLRELO = (byte) 13;
  static final byte SQLREFB = (byte) 14;
  static final byte SQLRFBK = (byte) 15;
  static final byte SQLRCRI = (byte) 16;
  static final byte SQLRDST = (byte) 17;
  static final byte SQLRLSK = (byte) 18;
  static final byte SQLRSRF = (byte) 19;
  static final byte SQLRERF = (byte) 20;
  static final byte SQLRARF = (byte) 21;
  static final byte SQLRSRS = (byte) 22;
  static final byte SQLRCRS = (byte) 23;
  static final byte SQLRDRS = (byte) 24;
  static final byte SQLRRRS = (byte) 25;
  static final byte SQLRIDB = (byte) 26;
  static final byte SQLRSTA = (byte) 27;
  static final byte SQLRSIL = (byte) 28;
  static final byte SQLRSSS = (byte) 29;
  static final byte SQLRSLP = (byte) 30;
  static final byte SQLRSYS = (byte) 31;
  static final byte SQLRPRS = (byte) 32;
  static final byte SQLRURS = (byte) 33;
  static final byte SQLRARN = (byte) 34;
  static final byte SQLRTIO = (byte) 35;
  static final byte SQLREXP = (byte) 36;
  static final byte SQLRSCN = (byte) 37;
  static final byte SQLRBKP = (byte) 38;
  static final byte SQLRRES = (byte) 39;
  static final byte SQLRRDC = (byte) 40;
  static final byte SQLRWDC = (byte) 41;
  static final byte SQLREBK = (byte) 42;
  static final byte SQLRERS = (byte) 43;
  static final byte SQLRRRD = (byte) 44;
  static final byte SQLRSRE = (byte) 45;
  static final byte SQLRNRR = (byte) 46;
  static final byte SQLRSTR = (byte) 47;
  static final byte SQLRSPR = (byte) 48;
  static final byte SQLROMS = (byte) 49;
  static final byte SQLRIMS = (byte) 50;
  static final byte SQLRDAF = (byte) 51;
  static final byte SQLRGCR = (byte) 52;
  static final byte SQLRSDN = (byte) 53;
  static final byte SQLRCAN = (byte) 54;
  static final byte SQLRDIR = (byte) 55;
  static final byte SQLRGSI = (byte) 56;
  static final byte SQLRINS = (byte) 57;
  static final byte SQLRMOP = (byte) 58;
  static final byte SQLRMCL = (byte) 59;
  static final byte SQLRMDL = (byte) 60;
  static final byte SQLRMRD = (byte) 61;
  static final byte SQLRMWR = (byte) 62;
  static final byte SQLRMSK = (byte) 63;
  static final byte SQLRSAP = (byte) 64;
  static final byte SQLRSXT = (byte) 65;
  static final byte SQLRDRO = (byte) 66;
  static final byte SQLRDRR = (byte) 67;
  static final byte SQLRDRC = (byte) 68;
  static final byte SQLRPTL = (byte) 69;
  static final byte SQLRCLF = (byte) 70;
  static final byte SQLRSLF = (byte) 71;
  static final byte SQLRTMS = (byte) 72;
  static final byte SQLRPCX = (byte) 73;
  static final byte SQLRSSP = (byte) 74;
  static final byte SQLRGSP = (byte) 75;
  static final byte SQLRPCL = (byte) 76;
  static final byte SQLRROF = (byte) 77;
  static final byte SQLRGLN = (byte) 78;
  static final byte SQLRLBC = (byte) 79;
  static final byte SQLRBFC = (byte) 80;
  static final byte SQLRREL = (byte) 81;
  static final byte SQLRSDP = (byte) 82;
  static final byte SQLRGNL = (byte) 83;
  static final byte SQLRCRF = (byte) 84;
  static final byte SQLRGDP = (byte) 85;
  static final byte SQLRESB = (byte) 86;
  static final byte SQLRSCL = (byte) 87;
  static final byte SQLRSDS = (byte) 88;
  static final byte SQLRCDR = (byte) 89;
  static final byte SQLRDOX = (byte) 90;
  static final byte SQLRSDX = (byte) 91;
  static final byte SQLRRSI = (byte) 92;
  static final byte SQLRMAX = (byte) 92;
  static final byte SQLRAPL = (byte) 93;

  /*
   * SQL DataTypes.
   */
  static final byte SQLDCHR = (byte) 1;
  static final byte SQLDNUM = (byte) 2;
  static final byte SQLDDAT = (byte) 3;
  static final byte SQLDLON = (byte) 4;
  static final byte SQLDDTE = (byte) 5;
  static final byte SQLDTIM = (byte) 6;
  static final byte SQLDHDL = (byte) 7;
  static final byte SQLDBOO = (byte) 8;
  /**
   * SQLDDTM is an alias with SQLDBOO's value 8, so one switch cannot list both as case labels;
   * Java rejects duplicate constant cases.
   */
  static final byte SQLDDTM = SQLDBOO;

  /*
   * SQLT definitions.
   */
  static final byte SQLTSEL = (byte) 1;
  /**
   * With SQLTSEL above, the SQLT* codes run 1 to 44 with no gaps.
   */
  static final byte SQLTINS = (byte) 2;
  static final byte SQLTCTB = (byte) 3;
  static final byte SQLTUPD = (byte) 4;
  static final byte SQLTDEL = (byte) 5;
  static final byte SQLTCIN = (byte) 6;
  static final byte SQLTDIN = (byte) 7;
  static final byte SQLTDTB = (byte) 8;
  static final byte SQLTCMT = (byte) 9;
  static final byte SQLTRBK = (byte) 10;
  static final byte SQLTACO = (byte) 11;
  static final byte SQLTDCO = (byte) 12;
  static final byte SQLTRTB = (byte) 13;
  static final byte SQLTRCO = (byte) 14;
  static final byte SQLTMCO = (byte) 15;
  static final byte SQLTGRP = (byte) 16;
  static final byte SQLTGRD = (byte) 17;
  static final byte SQLTGRC = (byte) 18;
  static final byte SQLTGRR = (byte) 19;
  static final byte SQLTREP = (byte) 20;
  static final byte SQLTRED = (byte) 21;
  static final byte SQLTREC = (byte) 22;
  static final byte SQLTRER = (byte) 23;
  static final byte SQLTCOM = (byte) 24;
  static final byte SQLTWAI = (byte) 25;
  static final byte SQLTPOS = (byte) 26;
  static final byte SQLTCSY = (byte) 27;
  static final byte SQLTDSY = (byte) 28;
  static final byte SQLTCVW = (byte) 29;
  static final byte SQLTDVW = (byte) 30;
  static final byte SQLTRCT = (byte) 31;
  static final byte SQLTAPW = (byte) 32;
  static final byte SQLTLAB = (byte) 33;
  static final byte SQLTCHN = (byte) 34;
  static final byte SQLTRPT = (byte) 35;
  static final byte SQLTSVP = (byte) 36;
  static final byte SQLTRBS = (byte) 37;
  static final byte SQLTUDS = (byte) 38;
  static final byte SQLTCDB = (byte) 39;
  static final byte SQLTFRN = (byte) 40;
  static final byte SQLTAPK = (byte) 41;
  static final byte SQLTAFK = (byte) 42;
  static final byte SQLTDPK = (byte) 43;
  static final byte SQLTDFK = (byte) 44;

  /*
   * Fetch Controls definitions.
   */
  static final byte FETRTRU = (byte) 1;
  /**
   * With FETRTRU above, the FETR* codes run 1 to 7.
   */
  static final byte FETRSIN = (byte) 2;
  static final byte FETRDNN = (byte) 3;
  static final byte FETRNOF = (byte) 4;
  static final byte FETRDTN = (byte) 5;
  static final byte FETRDND = (byte) 6;
  static final byte FETRNUL = (byte) 7;

  /*
   * C Variable definitions.
   */
  static final byte SQLPBUF = (byte) 1;
  static final byte SQLPSTR = (byte) 2;
  static final byte SQLPUCH = (byte) 3;
  static final byte SQLPSCH = (byte) 4;
  static final byte SQLPUIN = (byte) 5;
  static final byte SQLPSIN = (byte) 6;
  static final byte SQLPULO = (byte) 7;
  static final byte SQLPSLO = (byte) 8;
  static final byte SQLPFLT = (byte) 9;
  static final byte SQLPDOU = (byte) 10;
  static final byte SQLPNUM = (byte) 11;
  static final byte SQLPDAT = (byte) 12;
  static final byte SQLPUPD = (byte) 13;
  static final byte SQLPSPD = (byte) 14;
  static final byte SQLPDTE = (byte) 15;
  static final byte SQLPTIM = (byte) 16;
  static final byte SQLPUSH = (byte) 17;
  static final byte SQLPSSH = (byte) 18;
  static final byte SQLPNST = (byte) 19;
  static final byte SQLPNBU = (byte) 20;
  static final byte SQLPEBC = (byte) 21;
  static final byte SQLPLON = (byte) 22;
  static final byte SQLPLBI = (byte) 23;
  static final byte SQLPLVR = (byte) 24;
  /**
   * SQLPDTM aliases SQLPLVR (24), so it cannot share a switch with it. These byte SQLP* codes, 1
   * to 24, share a prefix with the short SQLP* property codes above but not their range, which
   * starts at 2001.
   */
  static final byte SQLPDTM = SQLPLVR;

  /*
   * SQLE* definitions.
   */
  static final int SQLEINT = 1;
  /**
   * With SQLEINT above, the SQLE* codes are ints running 1 to 21.
   */
  static final int SQLESMA = 2;
  static final int SQLEFLO = 3;
  static final int SQLECHR = 4;
  static final int SQLEVAR = 5;
  static final int SQLELON = 6;
  static final int SQLEDEC = 7;
  static final int SQLEDAT = 8;
  static final int SQLETIM = 9;
  static final int SQLETMS = 10;
  static final int SQLEMON = 11;
  static final int SQLEDOU = 12;
  static final int SQLEGPH = 13;
  static final int SQLEVGP = 14;
  static final int SQLELGP = 15;
  static final int SQLEBIN = 16;
  static final int SQLEVBI = 17;
  static final int SQLELBI = 18;
  static final int SQLEBOO = 19;
  static final int SQLELCH = 20;
  static final int SQLELVR = 21;

  /**
   * The ST_* states run 0 to 11, and getState below maps each one to its name.
   */
  static final byte ST_IDLE = 0;
  static final byte ST_BEGAN = 1;
  static final byte ST_ENDED = 2;
  static final byte ST_COMPILED = 3;
  static final byte ST_BINDED = 4;
  static final byte ST_EXECUTED = 5;
  static final byte ST_PREFETCHED = 6;
  static final byte ST_FETCHED = 7;
  static final byte ST_EOF = 8;
  static final byte ST_READ_LONG = 9;
  static final byte ST_WRITE_LONG = 10;
  static final byte ST_END_LONG = 11;

  /**
   * Any value without a case comes back as "UNKNOWN".
   */
  static synchronized String getState(int state) {
    // Each ST_* byte is a compile-time constant that widens to int, which makes it a legal case
    // label here; for example, getState(ST_FETCHED), that is 7, returns "FETCHED". A new ST_*
    // value needs its own case to print by name.
    switch (state) {
    case ST_IDLE:
      return "IDLE";
    case ST_BEGAN:
      return "BEGAN";
    case ST_ENDED:
      return "ENDED";
    case ST_COMPILED:
      return "COMPILED";
    case ST_BINDED:
      return "BINDED";
    case ST_EXECUTED:
      return "EXECUTED";
    case ST_PREFETCHED:
      return "PREFETCHED";
    case ST_FETCHED:
      return "FETCHED";
    case ST_EOF:
      return "EOF";
    case ST_READ_LONG:
      return "READ_LONG";
    case ST_WRITE_LONG:
      return "WRITE_LONG";
    case ST_END_LONG:
      return "END_LONG";
    default:
      return "UNKNOWN";
    }
  }
}
