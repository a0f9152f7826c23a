/*
 * Holds the message catalogue for SQLBase error codes as one string array, with no lookup or
 * parsing logic of its own. Each entry is a fixed-width record: a five-digit zero-padded code, a
 * space, a three-letter group tag, a space, a three-character mnemonic, a space, and then the
 * message text. Callers create an instance and read or search the public array to turn a numeric
 * error code into its tags and text.
 */
package com.telvetix.java.sqlbase;

/**
 * Has no constructor and no methods, so the only state is the array field, and every instance
 * builds its own copy of that array when it is constructed.
 */
public class SqlbaseErrorText {


  /**
   * Public, non-static and non-final, so any holder of an instance can read, overwrite or replace
   * entries. The codes have gaps between group ranges, so an entry's position is not its error
   * number: index 5 holds "00101", not code 5, and callers must match on the first five characters
   * rather than index by code. The fields sit at fixed offsets. The code is chars 0–4, the group
   * tag chars 6–8, the mnemonic chars 10–12, and the text starts at index 14. For "00003 FET NF
   * Row has not been found", the mnemonic "NF" is padded with a trailing space so the text still
   * begins at 14. Entry 0 uses code 00000 as a header rather than an error. Placeholders such as
   * <number> or <name> are stored as literal text.
   */
  public String ErrorText[] = {

    "00000 XXX XXX Begin Of Error Message Text Strings",

    "00001 FET EOF End of Fetch",

    "00002 FET UPD Row has been updated",

    "00003 FET NF  Row has not been found",

    "00004 FET COC INTERNAL USE ONLY -- Row was updated by CURRENT OF cursor",

    "00101 SQL TNF Translation error not found",

    "00102 SQL STS Select buffer <number> is too small",

    "00103 SQL DNC OS/2 Operation did not cancel",

    "00104 SQL DNN Attempt to fetch non-numeric data into numeric column <number>",

    "00105 SQL NOF Attempt to fetch into numeric column <number> that is too small",

    "00106 SQL DTN Application Programming Error: Data type not supported",

    "00107 SQL LNE Application Programming Error: Long operation not ended",

    "00108 SQL AFE Row already fetched before enabling fetch backward",

    "00109 SQL NOP MAIN database not open to the public",

    "00110 SQL LNS Long columns cannot be accessed from this database",

    "00111 SQL APR SQL Application Programming Interface (API) recursively entered",

    "00112 SQL LBS Application Programming Error: Long bind already exists",

    "00113 SQL TMB Application Programming Error: Too many binds",

    "00114 SQL IVC Application Programming Error: Invalid bind name or bind number",

    "00115 SQL PDT Invalid program data type <pdt> for select buffer #<number>",

    "00116 SQL MLB Programming Error: Missing long bind before write long",

    "00117 SQL IPB Invalid (null) parameter buffer pointer",

    "00118 SQL MSC Must follow a successful compile of a SELECT statement",

    "00119 SQL DND Fetched data for column <number> is not in DATE-like or TIME-like format",

    "00120 SQL IEV Found incorrect version of ERROR.SQL file",

    "00121 SQL IVD Attempt to insert or update with an invalid date",

    "00122 SQL MVC Number of SELECT columns & number of INSERT columns do not match",

    "00123 SQL CEX CURRENT OF cursor not allowed with sqlcex API function call",

    "00124 SQL CBR Out of memory at the client workstation (SQL CBR)",

    "00125 SQL NTL Name parameter is too long",

    "00126 SQL NCC Named cursor does not exist or is not open",

    "00127 SQL NCR Cursor identified in the SQL command is not positioned on a row",

    "00128 SQL CAE Cursor name already exists or is already open",

    "00129 SQL CAI Out of memory at the client workstation (SQL CAI)",

    "00130 SQL DNT Database/user/password is too large",

    "00131 SQL OMS Output message size is too small",

    "00132 SQL IMS Input message size is too small",

    "00133 SQL IVE Invalid error return code",

    "00134 SQL CNO Could not open file 'error.sql'",

    "00135 SQL ICN Invalid cursor number",

    "00136 SQL CCS Out of memory at the client workstation (SQL CCS)",

    "00137 SQL NFC No row fetched for current of cursor",

    "00138 SQL IPI Application Programming Error: Invalid picture specified",

    "00139 SQL OSP Application Programming Error: Output buffer too small",

    "00140 SQL DNI Database system not installed",

    "00141 SQL CSS Out of memory at the client workstation (SQL CSS)",

    "00142 SQL CBS Out of memory at the client workstation (SQL CBS)",

    "00143 SQL IMT Invalid error message type specified",

    "00144 SQL IRN Invalid row number",

    "00145 SQL OOM Out of memory at the client workstation (SQL OOM)",

    "00146 SQL EMS Input message buffer set too small",

    "00147 SQL ELE Got error looking up error message",

    "00148 SQL DNO Specified database not on specified database server",

    "00149 SQL BNE Online backup not properly ended",

    "00150 SQL RNE Restore not properly ended",

    "00151 SQL MTS Cannot set input message buffer smaller than current message length",

    "00152 SQL DAE Database already exists",

    "00153 SQL RAA Result set processing already active",

    "00154 SQL RSM Result set processing must already be active",

    "00155 SQL CIA Named cursor must be performing a SELECT",

    "00156 SQL CTC Command does not support CURRENT OF or ADJUSTING CURSOR",

    "00157 SQL NRM Named cursor is not in result set mode",

    "00158 SQL NBS Application Programming Error: Database names buffer too small",

    "00159 SQL FNS Fetch backwards not allowed with result sets",

    "00160 SQL CSB Out of memory at the client workstation (SQL CSB)",

    "00161 SQL ACL Out of memory at the client workstation (SQL ACL)",

    "00162 SQL IDN Invalid database name",

    "00163 SQL RNA Result sets not active",

    "00164 SQL NRS No result set",

    "00165 SQL 065 NOT USED",

    "00166 SQL CRS Cannot create a front-end result set",

    "00167 SQL NET Network check error (front end)",

    "00168 SQL FMG Error in reading from temporary Front-End Result Set file",

    "00169 SQL SAV Error in writing to temporary Front-End Result Set file",

    "00170 SQL DSB Requested operation is disabled for foreign DBMS",

    "00171 SQL 071 NOT USED",

    "00172 SQL NSP API CANcel (sqlcan) is only supported under the OS/2 environment",

    "00173 SQL 073 NOT USED",

    "00174 SQL 074 NOT USED",

    "00175 SQL OLC Cannot open local client workstation file",

    "00176 SQL WRI Cannot write to local client workstation file",

    "00177 SQL REA Cannot read from local client workstation file",

    "00178 SQL SFW Cannot write to remote SQLBase Server file",

    "00179 SQL ISI NOT USED",

    "00180 SQL ISH Invalid database server handle",

    "00181 SQL BFE Backup destination file already exists",

    "00182 SQL CCB Cannot create backup file",

    "00183 SQL NED Not enough disk space to complete Backup or Restore operation",

    "00184 SQL ISN Invalid server name",

    "00185 SQL CNB Cannot open backup file on local (client) computer",

    "00186 SQL CAB Cannot allocate Backup or Restore memory buffer",

    "00187 SQL CNC Cannot connect to server",

    "00188 SQL NV4 Specified operation is not valid for SQLBase 4.0 or later",

    "00189 SQL EAS Database already exists on another database server",

    "00190 SQL FUP CURRENT OF cursor requires SELECT FOR UPDATE",

    "00191 SQL FIP CURRENT OF cursor processing cannot be used; fetch in-progress",

    "00192 SQL LAE Log files already exists",

    "00193 SQL FRT Local result set directory name string too big",

    "00194 SQL MTT More than two slashes in connect",

    "00195 SQL ISP Invalid SET parameter",

    "00196 SQL IGP Invalid GET parameter",

    "00197 SQL GNE Global cursor does not exists",

    "00198 SQL IPL Invalid SET parameter length",

    "00199 SQL NBR Backend result sets not supported",

    "00200 SQL NTT No error translation table found",

    "00201 DBO NCC No compiled command",

    "00202 DBO NSE Not a SELECT command",

    "00203 DBO NEX Command has not been executed",

    "00204 DBO NST Fetch backward not allowed with this query",

    "00205 DBO ORD ORDER BY with fetch backward",

    "00206 DBO RTL Row too long for fetch",

    "00207 DBO CNF Command not found for retrieval",

    "00208 DBO CIN Stored command has been invalidated",

    "00209 DBO STO Command has been stored",

    "00210 DBO IFN Invalid long field number",

    "00211 DBO NBK On-line backup not allowed in read only isolation level",

    "00212 DBO SDD Cannot store a DDL command",

    "00213 DBO NTL Stored command name <name> is too long",

    "00214 DBO NLB Not a long bind variable",

    "00215 DBO GBY GROUP BY with fetch backward",

    "00216 DBO SFN Set functions with fetch backward",

    "00217 DBO RNA Recovery not active",

    "00218 DBO STD Stored command <name> does not exist",

    "00219 DBO FBV Cannot fetch backward on this view",

    "00220 DBO LSK Long seek past end of long data",

    "00221 DBO CNL Current command type is not Load/Unload",

    "00224 DBO CSD Cannot open start database",

    "00225 DBO IRF Initialize read failure",

    "00226 DBO IWF Initialize write failure",

    "00227 DBO IIL Invalid isolation level <invalid setting>",

    "00228 DBO IDP INTERNAL ERROR ONLY - Invalid database parameter type",

    "00229 DBO SNL SELECT must be the last cmd in chained command",

    "00230 DBO IFD Invalid or non-existent directory name",

    "00231 DBO IVR Invalid version",

    "00232 DBO DBA Must be a DBA for this operation",

    "00233 DBO ILS Input message length too small",

    "00234 DBO CAI Out of memory on the database computer (DBO CAI)",

    "00235 DBO NBI No on behave user information",

    "00236 DBO ISO Invalid security options",

    "00239 DBO MBR Must be in result set mode to turn on restriction mode",

    "00240 DBO RMA Restriction mode already on",

    "00241 DBO RAO Restriction mode already off",

    "00242 DBO RSN Result set processing not in effect",

    "00243 DBO CIB Out of memory on the database computer (DBO CIB)",

    "00244 DBO DIU Deinstall with other users",

    "00245 DBO SDC SELECT disallowed in chained commands",

    "00246 DBO CDC CURRENT OF CURSOR in chained commands",

    "00247 DBO DAR DBA authority required for this operation",

    "00248 DBO COF Cannot open the remote file <filename> on the SQLBase Server",

    "00249 DBO SAR SYSADM authority required",

    "00250 DBO CDF Cannot delete the remote file <filename> on the SQLBase Server",

    "00251 DBO REA Read failure on remote file at the SQLBase Server",

    "00252 DBO WRI Write failure to a remote file at the SQLBase Server",

    "00253 DBO CSK Seek failure on remote file at the SQLBase Server",

    "00254 DBO SYS System command cannot be retrieved/executed/erased",

    "00255 DBO INC Invalid cursor number",

    "00256 DBO OOM Out of memory at the database computer (DBO OOM)",

    "00257 DBO CAL Out of memory at the database computer (DBO CAL)",

    "00258 DBO RDO Read-only mode is disabled for this database",

    "00259 DBO NV4 Specified operation is not valid for SQLBase 4.0 or later",

    "00260 DBO DNS Datetime not specified with ROLLFORWARD to specific datetime",

    "00261 DBO IDS Invalid datetime <value> specified with ROLLFORWARD",

    "00262 DBO ICM INTERNAL USE ONLY - Invalid connect mode",

    "00263 DBO LFS Transaction Log file size <value> is too small",

    "00264 DBO IRM Illegal rollforward mode <value>",

    "00265 DBO CTI Checkpoint time interval of <value> minutes is too long",

    "00266 DBO RFS Get Next Log is only valid after Rollforward has been initiated",

    "00267 DBO NSD Not connect to the same database",

    "00268 DBO HSS History file size must be a positive value",

    "00269 DBO NSC Stored command cannot be found.",

    "00270 DBO RFI Rollforward interrupted - must restore database backup again",

    "00271 DBO LNE Logging not enabled",

    "00272 DBO CAF Out of memory on the database computer (DBO CAF)",

    "00273 DBO COP Database open copy file failure",

    "00274 DBO CCR Database create copy file failure",

    "00275 DBO NPW No password can be retrieved for connecting to database.",

    "00276 DBO FCS Cannot generate connection string",

    "00277 DBO LBD Log backup disabled",

    "00278 DBO LCU Long varchar column was updated or deleted",

    "00279 DBO SLS Transaction span limit too small",

    "00280 DBO ITO Invalid timeout value",

    "00281 DBO IVS Invalid version string",

    "00282 DBO RNS INTERNAL USE ONLY - Request not supported",

    "00283 DBO LFL Transaction Log file size <value> is too large",

    "00284 DBO LBM LOGBACKUP must be ON for BACKUP DATABASE; try BACKUP SNAPSHOT",

    "00285 DBO NSR Cannot store SELECT commands or procedures in restriction mode",

    "00286 DBO CBL Next Log# <value> less than the Next Log# <value> that should be backed up",

    "00287 DBO CBG Next Log# <value> greater than current active log # <value>",

    "00288 DBO IFE Database file size extension too small",

    "00289 DBO RSR Cannot retrieve SELECT stored command/procedure <user>.<name> in restriction mode",

    "00290 DBO NDB Invalid NEWDB value",

    "00291 DBO BME LOGBACKUP mode already enabled",

    "00292 DBO BMD LOGBACKUP mode already disabled",

    "00293 DBO FEV (Incompatible) client cannot invoke attempted function",

    "00294 DBO NOL RECOVERY is OFF, there is no log",

    "00295 DBO NSS Not a server session",

    "00296 DBO IVC Backend code page is not same, check SQL.INI file and country.sql",

    "00297 DBO CSC Cannot store the command, <command name>",

    "00298 DBO CRM Cannot restore/rollforward MAIN while partitioned db enabled",

    "00299 DBO IOL Invalid optimizer level <value>",

    "00300 DBO ITV Invalid command timeout value",

    "00301 EXE NCH Can only modify CHAR data type",

    "00302 EXE NAV ALTER privilege not allowed on views",

    "00303 EXE CRI Cannot create a VIEW using ROWID column",

    "00304 EXE CDT Cannot drop another's table",

    "00305 EXE CDI Cannot drop indexed column <column name>",

    "00306 EXE CDS Cannot drop system information <column, index, or table name>",

    "00307 EXE STO Cannot execute after store",

    "00308 EXE CIL Cannot index long data",

    "00309 EXE MSC Cannot modify system column <column name>",

    "00310 EXE RSC Cannot rename system column <name>",

    "00311 EXE RST Cannot rename system table <table name>",

    "00312 EXE RCD Cannot revoke connect from a DBA <user name>",

    "00313 EXE RND Cannot revoke DBA from a non-DBA <user name>",

    "00314 EXE RRD Cannot revoke resource from a DBA <user name>",

    "00315 EXE CAE Column <column name> already exists",

    "00316 EXE CST Column <name> specified twice",

    "00317 EXE DND Data is not a date",

    "00318 EXE DNN Data is not numeric",

    "00319 EXE IAE Index <index name> already exists",

    "00320 EXE IDE Index <index name> does not exist",

    "00321 EXE VTL Insert/update value is too large",

    "00322 EXE IDV Invalid data for this view",

    "00323 EXE IVN Invalid number",

    "00324 EXE IBV Invalid program bind variable",

    "00325 EXE SSF INTERNAL USE ONLY - expected next row but did not find one",

    "00326 EXE NGA No grant authority",

    "00327 EXE RSP Result set not allowed with procedure",

    "00328 EXE NRE No resource authority",

    "00329 EXE NRA No revoke authority",

    "00330 EXE NCN Not a column",

    "00331 EXE NEV Not enough non-null values",

    "00332 EXE PEU Privileges exist for user <name>",

    "00333 EXE SNI Size of CHAR not increased",

    "00334 EXE RUN Command not allowed in SQLBase RUNTIME database engine",

    "00335 EXE SYT Table, view, or synonym, <name> does not exist",

    "00336 EXE NEP No execute privilege on <object> <name> for user <username>.",

    "00337 EXE TEU Table(s) exist for specified user <name>",

    "00338 EXE TVS Table, view, or synonym <name> already exists",

    "00339 EXE TMC Too many columns",

    "00340 EXE UNE User <name> does not exist",

    "00341 EXE VIN INSERT/UPDATE value is NULL & target column cannot contain nulls",

    "00342 EXE WPS INTERNAL USE ONLY - Wait/post",

    "00343 EXE ICR Invalid ROWID",

    "00344 EXE CAS Out of memory at the database computer (EXE CAS)",

    "00345 EXE IOP Invalid old password",

    "00346 EXE NVL NULL value encountered in column <name>",

    "00347 EXE EFS External function <name> already exists as a stored command or stored procedure",

    "00348 EXE CNA Current of cursor not allowed with this query",

    "00349 EXE CDD Current cursor is on a different database",

    "00350 EXE DBA DBA authority required for this operation",

    "00351 EXE CDA Cannot drop all columns",

    "00352 EXE KTL Index key size too large",

    "00353 EXE NSY Object <name> specified in DROP SYNONYM is not a synonym",

    "00354 EXE NVW Object <name> specified in DROP VIEW is not a view",

    "00355 EXE NTB The object <name> specified in DROP TABLE is a view name.",

    "00356 EXE MBC Function parameters must be constants for index <index name>",

    "00357 EXE PTL Function parameter too large for column <name>",

    "00358 EXE NIR Numeric date value not in range",

    "00359 EXE OCT Table referenced by other cursor",

    "00360 EXE RSD Cannot revoke DBA from SYSADM",

    "00361 EXE ACI ADJUSTING CURSOR not allowed with embedded SELECT",

    "00362 EXE DHR User <user name> does not have RESOURCE authority",

    "00363 EXE TVC Too many view columns defined",

    "00364 EXE TSE Too many view select expressions",

    "00365 EXE PNO Privileges not owned for this user <name>",

    "00366 EXE IIF @function not supported as an index",

    "00367 EXE SNR Small integer value not in range",

    "00368 EXE INR Integer value not in range",

    "00369 EXE CCD Current cursor is on a different table",

    "00370 EXE OOC Table can have only one clustered hashed index",

    "00371 EXE TNE Clustered index can only be created on an empty table",

    "00372 EXE IPD A clustered index was previously defined on this table",

    "00373 EXE NIV INDEX privilege not allowed on views",

    "00374 EXE NNE NOT NULL column <name> must be added only to an empty table",

    "00375 EXE EFE External function <name> already exists",

    "00376 EXE BEF External function <name> does not exist",

    "00377 EXE CUI Cannot update statistics of a CLUSTERED HASHED INDEX",

    "00378 EXE RCN ROWCOUNT not supported for read-only transactions",

    "00379 EXE BRL Invalid ROWID",

    "00380 EXE CEF CHECK EXISTS failure",

    "00381 EXE CAN NOT USED",

    "00382 EXE UFV Unmatched foreign key values",

    "00383 EXE CDR Cannot delete row until all the dependent rows are deleted",

    "00384 EXE AMO Self-referencing table only allows one row from INSERT... SELECT",

    "00385 EXE UPO UPDATE involving primary key cannot update more than one row",

    "00386 EXE CUR Cannot update row until all the dependent rows are deleted",

    "00387 EXE NUI A suitable unique index must exist before adding primary key",

    "00388 EXE AFU Adding foreign key will cause unmatched foreign key values",

    "00389 EXE IND NOT USED",

    "00390 EXE CCL Cannot compare long data",

    "00391 EXE FUP Select for update requires RR or CS isolation",

    "00392 EXE NDR No DDL statement in readonly database",

    "00393 EXE UEE User error already exist for the specified error class",

    "00394 EXE UEN User error not defined for the specified error class",

    "00395 EXE CDK Cannot drop primary or foreign key column <column name>",

    "00396 EXE NUV UPDATE privilege not allowed on views",

    "00397 EXE CIR Cannot index ROWID",

    "00398 EXE ISH Invalid statistics column for a hashed index",

    "00399 EXE ISI Invalid statistics columns for a B-Tree index",

    "00400 EXE RNO Cannot revoke non-granted execute privilege from user <name>",

    "00401 DBA COD Cannot open database",

    "00402 DBA WDB Wait for DBA structure",

    "00403 DBA OFF Database found; but the file can't be opened",

    "00404 DBA IPW Invalid password",

    "00405 DBA IUN Invalid user name",

    "00406 DBA DNP Escape sequence connect not supported.",

    "00407 DBA CAD Out of memory at the database computer (DBA CAD)",

    "00408 DBA DON Database already opened with no recovery",

    "00409 DBA DOR Database already opened with recovery",

    "00410 DBA IDF Invalid database file",

    "00411 DBA IDB Invalid database name",

    "00412 DBA DNA Unused - Error DBA COD is used for consistency",

    "00413 DBA NLS NOT USED",

    "00414 DBA RIP Connects not allowed until restore is complete",

    "00415 DBA REC Recovery operation in-progress",

    "00416 DBA OUC Operation not allowed while other users are connected",

    "00417 DBA CCD Cannot create database file",

    "00418 DBA SDN Shutdown in progress",

    "00419 DBA ICM Incompatible connect mode",

    "00420 DBA CRD Cannot convert Read-Only database to current version.",

    "00421 DBA ISC Invalid server connect",

    "00422 DBA ISL Invalid servername length",

    "00423 DBA NRS Not remote server",

    "00424 DBA UCE Unexpected SQLBase condition",

    "00425 DBA ROE Read-Only mode already enabled",

    "00426 DBA ROD Read-only mode already disabled",

    "00427 DBA CCH Could not create history file on database computer",

    "00428 DBA IRS Invalid parameter setting for READONLY transaction value",

    "00429 DBA DNB Database name is too big",

    "00430 DBA NFS No free cursor slot while trying to close database",

    "00431 DBA CLF Clean up log files failed during restore from snapshot",

    "00432 DBA ISI Sort information in database does not match COUNTRY.SQL file",

    "00433 DBA RDE Read-only database already enabled",

    "00434 DBA RDD Read-only database already disabled",

    "00435 DBA TDM TEMPDIR must be specified to access read-only databases",

    "00436 DBA CTF Unable to create temporary file",

    "00437 DBA ICP Code page in database does not match COUNTRY.SQL file",

    "00438 DBA CCT Cannot create temporary file",

    "00439 DBA ILW Lowercase table in database does not match COUNTRY.SQL file",

    "00440 DBA IUP Uppercase table in database does not match COUNTRY.SQL file",

    "00441 DBA NDB SQLBase internal database connect failed",

    "00442 DBA COF Cannot open database; file handles exceeded",

    "00443 DBA CAC Out of memory at the database computer (DBA CAC)",

    "00444 DBA DUW Attempt to disconnect with uncommitted work (DBA DUW)",

    "00445 DBA DTP Attempt to turn off recovery with pending distributed transactions.",

    "00446 DBA SDS Server shutdown in progress",

    "00447 DBA XDL Cannot open database; exclusively locked by another user.",

    "00448 DBA IVD DBS version (<version>), incompatible with software (<version>)",

    "00449 DBA DBN Cannot connect to database; number limit exceeded",

    "00450 DBA ANC Attributes not compatible",

    "00451 DBA FRO Database file is readonly",

    "00452 DBA UPG Cannot convert this database - Database has been shut down",

    "00453 DBA RAS Operation not supported while running as a service",

    "00501 WSP ISP NOT USED",

    "00502 WSP CNA Out of memory at the database computer (WSP CNA)",

    "00503 WSP TMC NOT USED",

    "00504 WSP CRP Cannot relocate pointer",

    "00505 WSP WLE Work space limit exceeded",

    "00601 DIC ITN Table <table name> has not been created",

    "00602 DIC TAE NOT USED",

    "00603 DIC ICN Invalid column number",

    "00604 DIC IIN Invalid index number",

    "00605 DIC SYN Synonym <synonym name> does not exist",

    "00606 DIC IVN Event does not exist",

    "00607 DIC STN A system table definition in the dictionary could not be found.",

    "00608 DIC STC Security initialization in the external dictionary has failed.",

    "00609 DIC NSO <name1> is not a synonym for <name2>",

    "00610 DIC CVT Conversion of internal trigger dictionary failed - Entry not found",

    "00701 VIO OCP Out of cache pages",

    "00702 VIO PNO Fatal SQLBase System Failure (VIO PNO)",

    "00703 VIO IPN Fatal SQLBase System Failure (VIO IPN)",

    "00704 VIO DUN Crashed with recovery off, database unrecoverable",

    "00705 VIO NFT NOT USED",

    "00706 VIO CPO Out of memory at the database computer (VIO CPO)",

    "00707 VIO TBO Out of memory at the database computer (VIO TBO)",

    "00708 VIO NUR No updates with read only isolation",

    "00709 VIO BVC Fatal SQLBase System Failure (VIO BVC)",

    "00710 VIO ILP Fatal SQLBase System Failure (VIO ILP)",

    "00711 VIO MEM NOT USED",

    "00712 VIO CAT Out of memory at the database computer (VIO CAT)",

    "00713 VIO CAF Out of memory at the database computer (VIO CAF)",

    "00714 VIO ILT Fatal SQLBase System Failure (VIO ILT)",

    "00715 VIO RFI Rollforward interrupted - must restore database backup again",

    "00716 VIO MOR NOT USED",

    "00717 VIO THR NOT USED",

    "00718 VIO BKF Restored backup file requires media recovery: use ROLLFORWARD command",

    "00719 VIO RFS Cannot connect until rollforward completed, use ROLLFORWARD END command",

    "00720 VIO UCO Fatal SQLBase System Failure (VIO UCO)",

    "00721 VIO DMO Too many pages allocated for demonstration program",

    "00722 VIO MIP Fatal SQLBase System Failure (VIO MIP)",

    "00723 VIO NRD No updates against read only database",

    "00724 VIO PMC Fatal SQLBase System Failure (VIO PMC)",

    "00725 VIO ITP Fatal SQLBase System Failure (VIO ITP)",

    "00726 VIO DNL Cannot have distributed transaction with logging disabled.",

    "00727 VIO CAL Out of memory at the database computer (VIO CAT)",

    "00728 VIO DTN Distributed transaction not supported",

    "00729 VIO CPG A corrupted page is found (VIO CPG)",

    "00730 VIO BPN A bad page number is found (VIO BPN)",

    "00731 VIO CNS Can not start any more transaction",

    "00732 VIO MZU Page being modified has a zero use count (VIO MZU)",

    "00733 VIO RZU Page being released has a zero use count (VIO RZU)",

    "00801 ROW END INTERNAL USE ONLY - End of fetch",

    "00802 ROW ISA Insufficient data page space available to update column(s)",

    "00803 ROW UEP Fatal SQLBase System Failure (ROW UEP)",

    "00804 ROW KTL Key value is too large",

    "00805 ROW NUD Insert/update of unique constrained columns with duplicate data",

    "00806 ROW IRI Invalid ROWID",

    "00807 ROW IIC Index is corrupt",

    "00808 ROW UFA Fatal SQLBase System Failure (ROW UFA)",

    "00809 ROW BPT CHECK Failure (ROW BPT): <data page corrupted>",

    "00810 ROW BSN CHECK Failure (ROW BSN): <data page corrupted>",

    "00811 ROW FSB CHECK Failure (ROW FSB): <data page corrupted>",

    "00812 ROW BSO CHECK Failure (ROW BSO): <data page corrupted>",

    "00813 ROW BSL CHECK Failure (ROW BSL): <data page corrupted>",

    "00814 ROW BRH CHECK Failure (ROW BRH): <data page corrupted>",

    "00815 ROW MRH CHECK Failure (ROW MRH): <data page corrupted>",

    "00816 ROW URH CHECK Failure (ROW URH): <data page corrupted>",

    "00817 ROW BIT CHECK Failure (ROW BIT): <data page corrupted>",

    "00818 ROW BIL CHECK Failure (ROW BIL): <data page corrupted>",

    "00819 ROW BEM CHECK Failure (ROW BEM): <data page corrupted>",

    "00820 ROW TMI CHECK Failure (ROW TMI): <data page corrupted>",

    "00821 ROW TFI CHECK Failure (ROW TFI): <data page corrupted>",

    "00822 ROW IOS CHECK Failure (ROW IOS): <data page corrupted>",

    "00823 ROW SDT CHECK Failure (ROW SDT): <data page corrupted>",

    "00824 ROW FDT CHECK Failure (ROW FDT): <data page corrupted>",

    "00825 ROW BPL CHECK Failure (ROW BPL): <data page corrupted>",

    "00826 ROW BEN CHECK Failure (ROW BEN): <data page corrupted>",

    "00827 ROW BEB CHECK Failure (ROW BEB): <data page corrupted>",

    "00828 ROW BRC CHECK Failure (ROW BRC): <data page corrupted>",

    "00829 ROW BRN CHECK Failure (ROW BEM): <index page corrupted>",

    "00830 ROW USL CHECK Failure (ROW USL): <index page corrupted>",

    "00831 ROW BTP CHECK Failure (ROW BTP): <data page corrupted>",

    "00832 ROW BRP CHECK Failure (ROW BRP): <data page corrupted>",

    "00833 ROW RIF Fatal SQLBase System Failure (ROW RIF)",

    "00834 ROW CKU Cannot UPDATE the key of a CLUSTERED HASHED index",

    "00835 ROW MHV CHECK Failure (ROW MHV): <data page corrupted>",

    "00836 ROW TNN CLUSTERED HASHED index must be created on a freshly created table",

    "00837 ROW IVF INTERNAL USE ONLY - Invalid function",

    "00838 ROW RTL Initial row size is too large",

    "00839 ROW CNL Fatal SQLBase System Failure (ROW CNL)",

    "00840 ROW CND Fatal SQLBase System Failure (ROW CND)",

    "00841 ROW CNU Fatal SQLBase System Failure (ROW CNU)",

    "00842 ROW PPN Fatal SQLBase System Failure (ROW PPN)",

    "00843 ROW PEB CHECK Failure (ROW PEB): <data page corrupted>",

    "00844 ROW BFP CHECK Failure (ROW BFP): <data page corrupted>",

    "00845 ROW BLP CHECK Failure (ROW BLP): <long data page corrupted>",

    "00846 ROW BLS CHECK Failure (ROW BLS): <long data page corrupted>",

    "00847 ROW IRS Row size is too big for a temporary table",

    "00848 ROW PRM Row being processed for a DELETE/UPDATE was modified by triggered actions.",

    "00901 PRS CNE Command not properly ended",

    "00902 PRS MFC Missing FROM clause",

    "00903 PRS ICC Invalid CREATE command",

    "00904 PRS MLP Missing left parenthesis",

    "00905 PRS MRP Missing right parenthesis",

    "00906 PRS ITN Invalid table name",

    "00907 PRS ICN Invalid column name",

    "00908 PRS ICS Invalid CHAR or VARCHAR size",

    "00909 PRS INC Invalid character",

    "00910 PRS ITL Identifier too long",

    "00911 PRS MIK Missing INTO keyword",

    "00912 PRS MVK Missing VALUES keyword",

    "00913 PRS NEV Number of INSERT values not equal to number of target columns",

    "00914 PRS IBV Invalid bind variable",

    "00915 PRS IVC Invalid constant",

    "00916 PRS QNE Quoted string not ended properly",

    "00917 PRS ISC Invalid SQL statement",

    "00918 PRS TMV Number of INSERT values exceeds number of target columns",

    "00919 PRS QTL Quoted string too long",

    "00920 PRS MES Missing equal sign",

    "00921 PRS IVO Invalid operator",

    "00922 PRS MCP Missing comma or parenthesis",

    "00923 PRS MSE Missing SET keyword",

    "00924 PRS CST Column <name> specified more than once",

    "00925 PRS MFK Missing FROM keyword",

    "00926 PRS MNK Missing NULL keyword",

    "00927 PRS MOK Missing ON keyword",

    "00928 PRS MBK Missing BY keyword",

    "00929 PRS IDC Invalid DROP command",

    "00930 PRS IIN Invalid index name",

    "00931 PRS IVD Invalid date and/or time",

    "00932 PRS TMC Too many columns defined",

    "00933 PRS ICL Invalid CLIENT LIMIT value.",

    "00934 PRS IVN Invalid number",

    "00935 PRS CLX CLIENT LIMIT exceeds the number of clients allowed by this server",

    "00936 PRS IAO Invalid ALTER option",

    "00937 PRS SFN Set function not allowed here",

    "00938 PRS ICD Invalid CLIENT DBA option",

    "00939 PRS IAS Invalid asterisk",

    "00940 PRS ITA Invalid tablename.*",

    "00941 PRS MAK Missing AND keyword",

    "00942 PRS AWC Asterisk allowed only with COUNT",

    "00943 PRS MTK Missing TO keyword",

    "00944 PRS UST Duplicate user name <name> in list",

    "00945 PRS IPW Invalid password",

    "00946 PRS IWI Invalid WITHOUT INDEXES clause",

    "00947 PRS IUN Invalid user name",

    "00948 PRS IPR Invalid privilege specified",

    "00949 PRS MID Missing IDENTIFIED keyword",

    "00950 PRS MIS Missing IS keyword",

    "00951 PRS COM Invalid COMMENT command",

    "00952 PRS MDK Missing data type keyword",

    "00953 PRS MTN Missing table name",

    "00954 PRS GBE GROUP BY under EXISTS",

    "00955 PRS MSC SELECT clause of a subquery specifies multiple columns",

    "00956 PRS ISO Invalid SYSTEM ONLY clause",

    "00957 PRS IUI Invalid UNION",

    "00958 PRS SSR Subselect required",

    "00959 PRS IWC Invalid wait code",

    "00960 PRS MFO Missing FOR keyword",

    "00961 PRS ISN Invalid SYNONYM name",

    "00962 PRS MSL Missing SELECT keyword",

    "00963 PRS BNV Bind variable not allowed in view",

    "00964 PRS AUD AUDIT keyword missing or misspelled",

    "00965 PRS TMP Number of passwords exceed number of usernames",

    "00966 PRS DIN Delimited identifier not ended",

    "00967 PRS DIL Delimited identifier is too long",

    "00968 PRS TMO Too many operands",

    "00969 PRS NEO Not enough operands",

    "00970 PRS CCN CURRENT OF cursor not allowed",

    "00971 PRS MOF Missing OF keyword",

    "00972 PRS ICU Invalid CURRENT OF cursor name",

    "00973 PRS OCU ORDER BY on column not allowed with union",

    "00974 PRS MBR Missing bar",

    "00975 PRS IPE Invalid decimal precision",

    "00976 PRS ISA Invalid decimal scale",

    "00977 PRS MKK Missing CHECK keyword",

    "00978 PRS MSK Missing AS keyword",

    "00979 PRS PSR Plus sign required for outer join",

    "00980 PRS IOJ Illegal outer join specification",

    "00981 PRS ASC Invalid audit string constant",

    "00982 PRS CUM User names for index and table must be the same",

    "00983 PRS FNA Function not allowed in create index",

    "00984 PRS MBF Must be function on column",

    "00985 PRS MPK Missing PRECISION keyword",

    "00986 PRS IFN Invalid FLOAT number",

    "00987 PRS IVW Invalid view name",

    "00988 PRS PMB PCTFREE must be an integer between 0 and 99",

    "00989 PRS IAN Invalid audit identifier: <name>",

    "00990 PRS ILC Invalid LABEL ON stateement",

    "00991 PRS ILP Invalid LIKE predicate",

    "00992 PRS IRE INTERNAL USE ONLY - Invalid repair type",

    "00993 PRS SIM Missing SAVEPOINT identifier",

    "00994 PRS ICQ Invalid qualifier(s) for object",

    "00995 PRS BSZ Bad SIZE specification",

    "00996 PRS SZD SIZE allowed only for HASHED indexes",

    "00997 PRS SZN SIZE clause required for CLUSTERED HASHED indexes",

    "00998 PRS ONA ASC/DESC not allowed in creation of HASHED CLUSTERED index",

    "00999 PRS NCH A HASHED index must be CLUSTERED",

    "01000 PRS MOP Missing OPTION keyword",

    "01001 EDT NSG Nested set function with no GROUP BY",

    "01002 EDT NGC Not a GROUP BY column",

    "01003 EDT NSS Not a single value set function",

    "01004 EDT ICN Integer in ORDER BY/GROUP BY does not identify a valid column",

    "01005 EDT VCU Non-updatable view column <column name>",

    "01006 EDT MNE Operands of a UNION do not have the same number of columns",

    "01007 EDT MTE Mismatch in types of SELECT expressions",

    "01008 EDT LNA Long not allowed here",

    "01009 EDT DKL DISTINCT key is too long",

    "01010 EDT MTF Object table/view <name> of INSERT/UPDATE/DELETE also in FROM clause",

    "01011 EDT TMS Too many items are being selected",

    "01101 SEC UAE User already exists",

    "01102 SEC SVI Security violation attempting to access <object name>",

    "01103 SEC NGA No grant authority",

    "01104 SEC UNE User <name> does not exist",

    "01105 SEC UAD User <name> already has DBA authority",

    "01106 SEC UAR User <name> already has resource authority",

    "01107 SEC DCU DBA authority required to create table/view for another user",

    "01108 SEC IOP Invalid old password",

    "01109 SEC TGR Trigger security violation",

    "01110 SEC VNT Event security violation",

    "01111 SEC MSO Stored object <creator>.<name> cannot be found",

    "01112 SEC STO System command or procedure <creator>.<name> security violation",

    "01113 SEC XDL Lock Database security violation",

    "01114 SEC EXF External Function security violation",

    "01201 API ICS Invalid column <number> specified",

    "01202 API MOO Fatal SQLBase System Failure (API MOO) - Message Output Overflow",

    "01203 API CSM Out of memory at the client (API CSM)",

    "01204 API CEX Bind variables not allowed with sqlcex API function call",

    "01205 API ITL Bind Variable Name <name> is too long",

    "01206 API IRW NOT USED",

    "01207 API IID Invalid or missing identifier",

    "01208 API WFO WaitForSingleObject failed.",

    "01209 API BDR Backup directory must be non-null rooted pathname",

    "01210 API DBN Database name must be specified",

    "01211 API BIF INTERNAL USE ONLY - Bulk insert buffer full",

    "01212 API IDV Invalid database version",

    "01213 API BAC Bulk execute mode and autocommit mode cannot be both ON",

    "01214 API CMF CreateMutex failed.",

    "01215 API TIO Timeout waiting for connection handle.",

    "01216 API RMF ReleaseMutex failed.",

    "01301 MFE IMO Client input message buffer overflow (MFE IMO)",

    "01302 MFE IVC Invalid cursor number",

    "01303 MFE NCO Not connected",

    "01304 MFE SCR Server connection required",

    "01305 MFE DCR Database connection required",

    "01306 MFE CAM Out of memory at the client (MFE CAM)",

    "01307 MFE IFC Invalid function code",

    "01308 MFE OLS Fatal SQLBase System Failure (MFE OLS)",

    "01309 MFE CAO Out of memory at the client (MFE CAO)",

    "01310 MFE RWF INTERNAL USE ONLY - Row won't fit in message buffer",

    "01311 MFE CAN Transaction cancelled",

    "01312 MFE TRM Transaction terminated",

    "01313 MFE OOM Out of memory at the client (MFE OOM)",

    "01314 MFE BLK Bulk insert error",

    "01315 MFE DBD Database has been shut down (please disconnect)",

    "01316 MFE NET Network check error (back end)",

    "01401 DLU ICN Invalid column name <column name>",

    "01402 DLU ACR Ambiguous column <column name> reference",

    "01403 DLU ITN Invalid table name <table name>",

    "01404 DLU MNV Mismatch in number of values",

    "01405 DLU RWV NOT USED",

    "01406 DLU VNA View <view name> not allowed here",

    "01407 DLU CUV Cannot update view <view name>",

    "01408 DLU RNA NOT USED",

    "01409 DLU ARV Ambiguous use of ROWID with a view",

    "01410 DLU OOJ Only one outer join table allowed",

    "01411 DLU ICF Insert columns must contain all the foreign key columns",

    "01412 DLU ICP Insert columns must contain all the primary key columns",

    "01413 DLU PTI Parent table <username>.<tablename> in incomplete state",

    "01414 DLU DCS Invalid DELETE with WHERE CURRENT OF",

    "01415 DLU DMR Dependent table in subquery must have RESTRICT delete rule",

    "01416 DLU UCP Invalid UPDATE with WHERE CURRENT OF",

    "01417 DLU TIC Table <tablename> in incomplete state",

    "01418 DLU TAP Table <tablename> already has a primary key",

    "01419 DLU PCN Primary key column must be NOT NULL or NOT NULL WITH DEFAULT",

    "01420 DLU TCK INTERNAL USE ONLY - Table in check pending state",

    "01421 DLU FND Foreign key not found in dictionary",

    "01422 DLU PND Primary key not defined yet",

    "01423 DLU CPS Cannot add primary key to system table <tablename>",

    "01424 DLU CFS Cannot add foreign key to system table <tablename>",

    "01425 DLU MSC Must be single column subselect",

    "01426 DLU NUS No user error for system table <tablename>",

    "01427 DLU RIV ROWID not allowed on this view <username>.<viewname>",

    "01428 DLU DIC dependent table <tablename> in incomplete state",

    "01429 DLU NUC Update column does not exist in subject table",

    "01430 DLU NPC Column specified as parameter does not exist in subject table",

    "01431 DLU TMU Update column does not exist in subject table",

    "01432 DLU DTC dependent table in incomplete state",

    "01433 DLU IDE Index does not exist",

    "01434 DLU CMM Stored-command does not exist.",

    "01435 DLU UNT Cannot unload non-existent table",

    "01436 DLU SEC Cannot unload inaccessible table",

    "01437 DLU NUP Column <view name>.<column name> is not updatable",

    "01438 DLU FNF Function <name> has not been created.",

    "01439 DLU STN Cannot define trigger on system table.",

    "01440 DLU EFE External function or synonym <name> already exists",

    "01441 DLU SPE Procedure or procedure synonym <name> already exists",

    "01501 SRT CCR Cannot create sort file",

    "01502 SRT QST Fatal SQLBase System Failure (SRT QST)",

    "01503 SRT WTS Out of memory at the database computer (SRT WTS)",

    "01504 SRT EOF Fatal SQLBase System Failure (SRT EOF)",

    "01505 SRT RWF Disk Write Failure (SRT RWF)",

    "01506 SRT CSS Out of memory at the database computer (SRT CSS)",

    "01601 TYP IDT Invalid data type",

    "01602 TYP MBB Long must be set to bind variable",

    "01603 TYP OLO Cannot order long data",

    "01604 TYP CUR Cannot update or insert a ROWID column",

    "01605 TYP CMS Cannot modify system data in system table <name>",

    "01606 TYP IDA Invalid date arithmetic",

    "01607 TYP IET Invalid external data type",

    "01608 TYP IIS Date/time interval only expressions not allowed in select list",

    "01609 TYP INC Date/time interval comparisons are not allowed",

    "01610 TYP CCL Cannot compare Long VARCHAR data",

    "01611 TYP MBC Must be a column to perform this function",

    "01612 TYP DNC Must be character data type to perform this function",

    "01613 TYP NVL @NULLVALUE column must be replaced by same data type value",

    "01614 TYP TFP Too many procedure function parameters",

    "01615 TYP PNN Number of parameters does not match",

    "01616 TYP MVC Must be a variable or a constant",

    "01617 TYP TPO Output parameter in procedure cannot be supported",

    "01618 TYP TPT Invalid parameter type for procedure/external function",

    "01619 TYP TPC Too few/many parameters for procedure",

    "01620 TYP MPR Specified procedure does not exist",

    "01621 TYP VSC Stored command not allowed",

    "01622 TYP UFC Undefined procedure function call",

    "01623 TYP BOO Invalid data type (boolean expected)",

    "01624 TYP NUM Invalid data type (number expected)",

    "01625 TYP STR Invalid data type (string expected)",

    "01626 TYP DTM Invalid data type (date/time expected)",

    "01627 TYP LON Invalid data type (long expected)",

    "01628 TYP BBO Invalid boolean type detected",

    "01629 TYP BNU Invalid number type detected",

    "01630 TYP BST Invalid string type detected",

    "01631 TYP BDT Invalid date/time type detected",

    "01632 TYP BLO Invalid long type detected",

    "01633 TYP MBS Triggerred stored procedure <procedure name> must be static.",

    "01634 TYP DNA Delete triggers can not use receive parameters.",

    "01635 TYP ATR AFTER triggers can not use receive parameters.",

    "01636 TYP MBV Only variables can be passed as receive parameters.",

    "01637 TYP FNS External function support not available in this SqlBase version.",

    "01638 TYP PMC Parameter must be a column type.",

    "01639 TYP ONA Old column values cannot be modified by a trigger.",

    "01701 GPI INF Invalid function call",

    "01702 GPI DNI NOT USED",

    "01703 GPI IPL Incorrect parameter length",

    "01704 GPI IDT Invalid dispatch table",

    "01705 GPI IPM Invalid parameter",

    "01706 GPI OUD Out of memory at the client (GPI OUD)",

    "01707 GPI RMD Real mode database",

    "01708 GPI OOM Out of memory at the client (GPI OOM)",

    "01801 LKM DLK Application deadlock",

    "01802 LKM ILE Insufficient lock entries",

    "01803 LKM ITC Fatal SQLBase System Failure (LKM ITC)",

    "01804 LKM ILC Fatal SQLBase System Failure (LKM ILC)",

    "01805 LKM TMO Time out",

    "01806 LKM OLE Fatal SQLBase System Failure (LKM OLE)",

    "01807 LKM TMP Fatal SQLBase System Failure (LKM TMP)",

    "01808 LKM CAL Out of memory at the database computer (LKM CAL)",

    "01809 LKM LPB Out of memory at the database computer (LKM LPB)",

    "01810 LKM WST NOT USED",

    "01811 LKM FDU Fatal SQLBase System Failure (LKM FDU)",

    "01812 LKM IWS Out of memory at the database computer (LKM IWS)",

    "01813 LKM UND Lock held by undecided transaction.",

    "01814 LKM ROD NOT USED",

    "01815 LKM NXL The database is not exclusively locked.",

    "01816 LKM IXL The database is already exclusively locked.",

    "01817 LKM ISL Database could not be locked because other connections exist.",

    "01818 LKM FDX Fatal SQLBase System Failure (LKM FDX)",

    "01901 SYS ICV Fatal SQLBase System Failure (SYS ICV)",

    "01902 SYS SNA Fatal SQLBase System Failure (SYS SNA)",

    "01903 SYS EXC Fatal SQLBase System Failure (SYS EXC)",

    "01904 SYS CGD Fatal SQLBase System Failure (SYS CGD)",

    "01905 SYS CSD Fatal SQLBase System Failure (SYS CSD)",

    "01906 SYS MBP Fatal SQLBase System Failure (SYS MBP)",

    "01907 SYS MLM Fatal SQLBase System Failure (SYS MBP)",

    "01908 SYS NMF No more files",

    "01909 SYS PNF Path not found or name exceed maximum range",

    "01910 SYS OCN Unable to obtain local computer name from the registry",

    "01911 SYS SCN Unable to set local computer name into the registry",

    "01912 SYS ACC Access violation on opening file",

    "01913 SYS BOM INTERNAL USE ONLY - System bombed!",

    "01914 SYS URF INTERNAL USE ONLY - Unused symbols reference check",

    "01915 SYS OOM Out of memory when encrypting/decrypting data",

    "01916 SYS ICF 003 - Fatal SQLBase System Failure (SYS ICF)",

    "01917 SYS CAS 008 - Out of memory at the database computer (SYS CAS)",

    "01918 SYS FAE Failure already exists",

    "01919 SYS FNE Failure does not exist",

    "01920 SYS NDB No DB associated with this cursor",

    "01921 SYS OCO Only 1 crash-count failure can be setup.",

    "01922 SYS 000 (Unused, original SYSECAD moved to new home dmnerr.h)",

    "01923 SYS INP Internal error; Invalid parameters to the routine.",

    "01924 SYS NWF Local computer name too large for internal buffer",

    "01925 SYS AHS Fatal SQLBase System Failure (SYS AHS)",

    "01926 SYS ALS Fatal SQLBase System Failure (SYS ALS)",

    "01927 SYS DNL Fatal SQLBase System Failure (SYS DNL)",

    "02001 LOD IWS Out of memory at the database computer (LOD IWS)",

    "02002 LOD NAI Asynchronous I/O is not available",

    "02003 LOD ATL Only single characters allowed in this section",

    "02004 LOD CFC Cannot find COUNTRY.SQL file",

    "02005 LOD IVC Cannot find specified country in COUNTRY.SQL file",

    "02006 LOD ICD Invalid directive found in COUNTRY.SQL",

    "02007 LOD IHX Invalid hexidecimal number in COUNTRY.SQL",

    "02008 LOD CTB String in COUNTRY.SQL is too large",

    "02009 LOD NTT Missing second translate string under TRANSLATE section of COUNTRY.SQL",

    "02010 LOD SMM Many to many translations not allowed in COUNTRY.SQL",

    "02011 LOD UL1 Strings in UPPER to LOWER section of COUNTRY.SQL must be one character",

    "02012 LOD UL2 Strings must be in pairs in the UPPER or LOWER section of COUNTRY.SQL",

    "02101 FIL CLO Cannot close file",

    "02102 FIL DEL Cannot delete file",

    "02103 FIL LSK Cannot perform lseek",

    "02104 FIL RWF Read or write failure",

    "02105 FIL CWT Cannot set write-through",

    "02106 FIL OOM Out of memory at the database computer (FIL OOM)",

    "02107 FIL AID Asynchronous I/O did not start",

    "02108 FIL AIF Asynchronous I/O failure",

    "02109 FIL APF Asynchronous I/O position failure",

    "02110 FIL CSF Cannot get file descriptor status",

    "02111 FIL PSE Partition size error",

    "02112 FIL OOS Out of disk space",

    "02113 FIL SAR Asynchronous short read error",

    "02114 FIL SAW Asynchronous short write error",

    "02115 FIL ARE Asynchronous read error",

    "02116 FIL AWE Asynchronous write error",

    "02117 FIL IFO FIFO file types are not allowed in this context",

    "02118 FIL BLK Block special files are not allowed in this context",

    "02119 FIL DIR Directories are not allowed in this context",

    "02201 EVA SRN NOT USED",

    "02202 EVA SRM Subselect resulted in multiple rows",

    "02203 EVA DAO Date arithmetic over/under-flow",

    "02204 EVA IVH Invalid hour value",

    "02205 EVA IVM Invalid minute value",

    "02206 EVA IVS Invalid second value",

    "02207 EVA IVD Invalid day value",

    "02208 EVA IVY Invalid year value",

    "02209 EVA IVO Invalid month value",

    "02210 EVA COR @CHAR value out of range",

    "02211 EVA IVL Invalid length",

    "02212 EVA NOF Numeric overflow",

    "02213 EVA ISN Invalid @CHOOSE selector number",

    "02214 EVA STL String too long",

    "02215 EVA OBS Function <name> is now obsolete",

    "02216 EVA VNI Value is not an integer",

    "02217 EVA NUF Numeric underflow",

    "02218 EVA SNG Attempt to find square-root of negative number",

    "02219 EVA VIN Value must not be negative",

    "02220 EVA NZO Value is not zero or one",

    "02221 EVA ENR Trying to evaluate a non-referenced column",

    "02401 RST COR Cannot open result set",

    "02402 RST COT NOT USED",

    "02403 RST CCF NOT USED",

    "02404 RST FNX Filter file does not exist",

    "02405 RST RSA Result set already active",

    "02406 RST RSN Result set not active",

    "02407 RST RSI Result set identifier too large",

    "02408 RST SRC NOT USED",

    "02409 RST PER NOT USED",

    "02410 RST PNA Previous filter not available",

    "02411 RST CRS Out of memory at the database computer (RST CRS)",

    "02412 RST TMT Too many tables in result set",

    "02413 RST QNS Result set restriction mode is not supported for this query",

    "02414 RST OBY Can't use ORDER BY when using the result-set of previous query",

    "02415 RST IRS Result row size is too big for a temporary table",

    "02416 RST PRO Restriction mode is not supported for procedures",

    "02501 SRV NPA No process available",

    "02502 SRV INE INTERNAL USE ONLY - Internal error (SRV INE)",

    "02503 SRV OOS Server is out of sessions",

    "02504 SRV MXD Maximum number of clients <max number> exceeded",

    "02505 SRV NAN Installation of duplicate DBNAME",

    "02506 SRV INN Invalid database attempting to be installed",

    "02507 SRV CIS Cannot install server name",

    "02508 SRV TMO INTERNAL USE ONLY - Timeout",

    "02509 SRV OOM Out of memory at the database computer (SRV OOM)",

    "02510 SRV ISN Invalid servername",

    "02511 SRV IPW NOT USED",

    "02512 SRV ACD Access denied to remote server configured as local-only",

    "02513 SRV IDP Invalid database process number",

    "02514 SRV PDE Process does not exist",

    "02515 SRV CCL Cannot create logfile, <filename>",

    "02516 SRV UCA Server cancelled by operator with active connections",

    "02517 SRV DNB Database name is too big",

    "02518 SRV NLF NOT USED",

    "02519 SRV IDN Invalid database name",

    "02520 SRV MXU Maximum number of users <max number> exceeded",

    "02521 SRV NNO NOT USED",

    "02522 SRV MXC Maximum number of clients <maximum number> exceeded",

    "02523 SRV PLV Activity log print level must be between 0 and 4 inclusive",

    "02524 SRV DBA This operation requires DBA authority",

    "02525 SRV ALG Activity Log File Name is Too Long",

    "02526 SRV CID The database name may not be the same as server name.",

    "02527 SRV MDN MAIN database name found on network",

    "02528 SRV ISP Invalid self database process number",

    "02529 SRV SYS Protected system process number",

    "02530 SRV CPT Server does not not Connect-Pass-Thru mode",

    "02531 SRV PIA Database process is Aborting or doing Rollback",

    "02532 SRV CTS Server is running as a Service",

    "02550 SRV XER Backend returned an error; more information available",

    "02551 SRV X51 SQLBase returned an error; more information available",

    "02552 SRV X52 DB2 specific error reported; more information available",

    "02553 SRV X53 IBM OS/2 Database Manager specific error reported; more",

    "02554 SRV X54 Oracle specific error reported; more information available",

    "02555 SRV X55 Informix specific error reported; more information available",

    "02556 SRV X56 Netware SQL specific error reported; more information",

    "02557 SRV X57 IBM AS/400 SQL/400 specific error reported; more information",

    "02558 SRV X58 Sybase SQL Server specific error reported; more information",

    "02559 SRV X59 HP Allbase Server specific error reported; more information",

    "02560 SRV X60 Teradata specific error reported; more information available",

    "02561 SRV X61 Rdb specific error reported; more information available",

    "02562 SRV X62 Tandem specific error reported; more information available",

    "02563 SRV X63 IBM SQL/DS specific error reported; more information available",

    "02564 SRV X64 SNI SESAM specific error reported; more information available",

    "02565 SRV X65 Ingres specific error reported; more information available",

    "02566 SRV X66 ODBC specific error reported; more information available",

    "02567 SRV X67 Dbase specific error reported; more information available",

    "02568 SRV X68 SNI DDB4 specific error reported; more information available",

    "02569 SRV X69 Fujitsu specific error reported; more information available",

    "02570 SRV X70 Cincom SUPRA specific error reported; more information",

    "02571 SRV X71 CCA Model 204 specific error reported; more information",

    "02572 SRV X72 Apple DAL interface specific error reported; more information available",

    "02573 SRV X73 Teradata ShareBase specific error reported; more information available",

    "02574 SRV X74 Informix OnLine specific error reported; more information available",

    "02575 SRV X75 EDA/SQL specific error reported; more information available",

    "02576 SRV X76 SNI UDS specific error reported; more information available",

    "02577 SRV X77 Mimer specific error reported; more information available",

    "02579 SRV X79 Ingres OpenSQL specific error reported; more information available",

    "02580 SRV X80 Ingres OpenSQL specific error reported; more information available",

    "02581 SRV X81 Entire Access specific error reported; more information available",

    "02599 SRV X99 SQLHost App Services specific error reported; more information available",

    "02601 RSI NAS no available sessions",

    "02602 RSI CAM Out of memory at the database computer (RSI CAM)",

    "02701 SCD IST NOT USED",

    "02702 SCD NSA NOT USED",

    "02703 SCD NES Out of memory at the database computer (SCD NES)",

    "02704 SCD NEM NOT USED",

    "02705 SCD NSD Fatal SQLBase System Failure (SCD NSD)",

    "02706 SCD SNI INTERNAL USE ONLY - Scheduler not initialized",

    "02707 SCD AIN INTERNAL USE ONLY - Scheduler already initialized",

    "02708 SCD OOM Out of memory at the database computer (SCD OOM)",

    "02709 SCD CFP INTERNAL USE ONLY - Cannot find process",

    "02710 SCD PIU INTERNAL USE ONLY - Process number already in use",

    "02711 SCD PIB INTERNAL USE ONLY - Process is blocked",

    "02712 SCD NCP INTERNAL USE ONLY - No current process",

    "02713 SCD CWQ NOT USED",

    "02714 SCD CRQ NOT USED",

    "02715 SCD CCQ NOT USED",

    "02716 SCD CCT Out of memory at the database computer (SCD CCT)",

    "02717 SCD CCS NOT USED",

    "02718 SCD ISM NOT USED",

    "02719 SCD CSS NOT USED",

    "02720 SCD SWF NOT USED",

    "02721 SCD SRF NOT USED",

    "02722 SCD STC INTERNAL USE ONLY - Semaphore type conflict",

    "02723 SCD TMO INTERNAL USE ONLY - Timeout occurred",

    "02724 SCD IDV NOT USED",

    "02725 SCD CCM NOT USED",

    "02726 SCD CCP Out of memory at the database computer (SCD CCP)",

    "02727 SCD CST Cannot create Operating System thread",

    "02728 SCD TMD Cannot create thread because thread manager was diabled",

    "02729 SCD CAB Cannot allocate buffer for asynchronized I/O",

    "02730 SCD CAS Cannot allocate semaphore for asynchronized I/O",

    "02731 SCD CSP Cannot spwan process for asynchronized I/O",

    "02732 SCD TMP Too many threads already",

    "02733 SCD CAN Out of memory at the database computer (SCD CAN)",

    "02734 SCD CCN Cannot create native thread. OS Error = <OsError>",

    "02735 SCD CCH Cannot do 'CloseHandle'. OS Error = <OsError>",

    "02736 SCD CSE Cannot do 'SetEvent'.  OS Error = <OsError>",

    "02737 SCD CRE Cannot do 'ResetEvent'.  OS Error = <OsError>",

    "02738 SCD EWF 'WaitForSingleObject' failed.  OS Error = <OsError>",

    "02739 SCD NSP Operation not supported for this platform.",

    "02801 RSW SAC Session already created",

    "02802 RSW NEM Out of memory at the database computer (RSW NEM)",

    "02803 RSW IEN Invalid entry",

    "02804 RSW TNI Task not initialized",

    "02805 RSW TDE NOT USED",

    "02806 RSW TAI Task already initialized",

    "02807 RSW NAS No available slots",

    "02808 RSW SNE Session does not exist",

    "02809 RSW ICB Invalid cursor buffer pointer",

    "02810 RSW SCT Session closed/terminated",

    "02811 RSW CFS Cannot find session",

    "02812 RSW INE Fatal SQLBase System Failure (RSW INE)",

    "02813 RSW OOS Out of sessions",

    "02814 RSW CAN Cannot access network",

    "02901 PYB CNI Cannot initialize program",

    "02902 PYB NEM Not enough memory",

    "02903 PYB COF Cannot open network message file",

    "02904 PYB IVF Invalid network message file",

    "02905 PYB MFC Network message file corrupted",

    "02906 PYB EOF End of file",

    "02907 PYB PEF Premature end of file",

    "02908 PYB NNN No network message file in use",

    "02909 PYB CIS Cannot invoke command shell",

    "02910 PYB INE Internal error",

    "02911 PYB NES Switch to non-existent session",

    "02912 PYB COL Cannot open log file",

    "02913 PYB LNO Log file not open",

    "03001 CFM NLD NOT USED",

    "03002 CFM NRD NOT USED",

    "03003 CFM ICM NOT USED",

    "03004 CFM OOM Out of memory at the database computer (CFM OOM)",

    "03005 CFM RBS NOT USED",

    "03006 CFM IDN Inconsistent database name",

    "03007 CFM COS Cannot open startup database",

    "03008 CFM CCD Cannot create database",

    "03009 CFM IRF Initialize read failure",

    "03010 CFM IWF Initialize write failure",

    "03011 CFM DBE Database already exists",

    "03012 CFM DBN Database does not exist",

    "03013 CFM CRD Cannot create directory list",

    "03014 CFM OOH Out of handles",

    "03015 CFM IVH Invalid handle",

    "03101 VTS INV INTERNAL USE ONLY - Invalid screen id",

    "03102 VTS OOR INTERNAL USE ONLY - Out of range",

    "03103 VTS ICT INTERNAL USE ONLY - Invalid cursor type",

    "03104 VTS CIN INTERNAL USE ONLY - Cannot initialize",

    "03105 VTS CSR INTERNAL USE ONLY - Cannot save or restore screen",

    "03201 BKP BFE Backup file already exists",

    "03202 BKP CRB File Creation Failure - Cannot create backup file",

    "03203 BKP BIP Backup already in progress",

    "03204 BKP UAB Out of memory at the database computer (BKP UAB)",

    "03205 BKP SFA File seek failure",

    "03206 BKP USG Unknown backup file segment",

    "03207 BKP CAC Out of memory at the database computer (BKP CAC)",

    "03208 BKP NCF Need control file to backup database > 2GB  (BKP NCF)",

    "03301 RES CCN Cannot create new partitioned database file",

    "03302 RES COB Cannot open backup file on database server computer",

    "03303 RES CAC Out of memory at the database computer (RES CAC)",

    "03304 RES SFA Backup File Seek Failure",

    "03305 RES UAB Out of memory at the database computer (RES UAB)",

    "03306 RES SIZ Restore over maximum file size (RES SIZ)",

    "03401 SFL BFE CHECK Failure (SFL BFE): <system free list corrupt>",

    "03402 SFL OVL CHECK Failure (SFL OVL): <system free list corrupt>",

    "03403 SFL ENM CHECK Failure (SFL ENM): <system free list corrupt>",

    "03404 SFL FPC CHECK Failure (SFL FPC): <system free list corrupt>",

    "03405 SFL BSI CHECK Failure (SFL BSI): <system free list corrupt>",

    "03501 EMP ULP Database or object in the database is corrupt (EMP ULP)",

    "03502 EMP BSI CHECK Failure (EMP BSI): <extent page corrupted>",

    "03503 EMP BME CHECK Failure (EMP BME): <extent page corrupted>",

    "03504 EMP BES CHECK Failure (EMP BES): <extent page corrupted>",

    "03505 EMP ENM CHECK Failure (EMP ENM): <extent page corrupted>",

    "03506 EMP PIM CHECK Failure (EMP PIM): <extent page corrupted>",

    "03507 EMP MOB NOT USED",

    "03508 EMP IEM CHECK Failure (EMP IEM): <extent page corrupted>",

    "03509 EMP PNA CHECK Failure (EMP PNA): <extent page corrupted>",

    "03510 EMP RNA CHECK Failure (EMP RNA): <extent page corrupted>",

    "03601 DBW NIN DBWINDOWS is not installed",

    "03602 DBW CAM Out of memory at the database computer (DBW CAM)",

    "03701 CFF NCF No configuration file",

    "03702 CFF COC Cannot open configuration file",

    "03703 CFF MCE Missing configuration file entry",

    "03704 CFF FCL File closed",

    "03705 CFF LSK SQL.INI configuration disk file seek error",

    "03706 CFF CRD Read failure of SQL.INI configuration file",

    "03707 CFF CWT Write failure to SQL.INI configuration file",

    "03708 CFF EOF INTERNAL USE ONLY - End of file",

    "03709 CFF NDL No delete line available in the SQL.INI configuration file",

    "03710 CFF OOM Out of memory",

    "03711 CFF IAV Invalid APPEND value",

    "03712 CFF ICK Invalid SQL.INI configuration parameter",

    "03713 CFF MPV Missing configuration parameter value",

    "03714 CFF CFE Error in configuration file.",

    "03715 CFF ANM Missing AUDIT name configuration parameter",

    "03716 CFF INI Invalid integer parameter",

    "03717 CFF INB Invalid boolean parameter",

    "03718 CFF INK Invalid parameter keyword",

    "03719 CFF MES Missing equal sign on parameter",

    "03720 CFF NOP MAIN db not open to public",

    "03721 CFF IPL Inappropriate server prefix length",

    "03722 CFF ICN Invalid CLIENTNAME parameter",

    "03723 CFF EPD Invalid EPDATECHK parameter",

    "03724 CFF IMA Invalid MACHINE parameter",

    "03725 CFF DDB Invalid DEFAULTDATABASE",

    "03726 CFF ITF Cannot open error translation file",

    "03727 CFF OME Out of memory for error translation table",

    "03728 CFF APC Invalid APPCDLC parameter",

    "03729 CFF PEX Cannot open SQL.INI configuration file for read or write",

    "03730 CFF PSW Invalid DEFAULTPASSWORD",

    "03731 CFF PWD Invalid PASSWORD",

    "03732 CFF TMZ Invalid TIMEZONE",

    "03733 CFF USR Invalid DEFAULTUSER",

    "03734 CFF OOF Only accept 0 or 1 as parameter",

    "03735 CFF OCS Cannot open file for character sets",

    "03736 CFF CST Out of memory for character sets tables",

    "03737 CFF IVC Invalid character in character sets",

    "03738 CFF IRO Invalid recorder option",

    "03739 CFF ROS Recorder option not contained in system",

    "03740 CFF LTL Line too long in SQL.INI",

    "03741 CFF INP Invalid NETPREFIX or NETPREFIX too long",

    "03742 CFF TTL Invalid audit name identifier",

    "03743 CFF AUT Invalid audit type specified",

    "03744 CFF AWN SQL.INI AUDIT parameter without audit name identifier",

    "03745 CFF ANF SQL.INI AUDIT parameter could not be found",

    "03746 CFF AAE Specified AUDIT already exists in SQL.INI file",

    "03747 CFF BSV Invalid SIZE value specified in AUDIT setting",

    "03748 CFF IKV Invalid KEEP value",

    "03749 CFF OVR Invalid AUDIT OVERWRITE keyword",

    "03750 CFF IAI Invalid ADAPTER_ID parameter",

    "03751 CFF IMI Invalid MAIL_ID parameter",

    "03752 CFF IUI Invalid APP_ID parameter",

    "03753 CFF INW Invalid NETWORK_ID parameter",

    "03754 CFF IAD Invalid NWAdvertiseMode parameter",

    "03755 CFF NLS NDSLoginId not specified",

    "03801 RSO OOS Out of sessions",

    "03802 RSO NEM Out of memory at the client",

    "03803 RSO INE Fatal SQLBase System Failure (RSE INE)",

    "03804 RSO CFS Cannot find session",

    "03805 RSO SNE Session does not exist",

    "03806 RSO SCT Session closed/terminated",

    "03901 LOG CCL Cannot create log file",

    "03902 LOG ILF Incompatible Log file Format",

    "03903 LOG CAL Out of memory at the database computer (LOG CAL)",

    "03904 LOG CAB Out of memory at the database computer (LOG CAB)",

    "03905 LOG COL NOT USED",

    "03906 LOG CRL NOT USED",

    "03907 LOG LNE Fatal SQLBase System Failure (LOG LNE)",

    "03908 LOG LRO Fatal SQLBase System Failure (LOG LRO)",

    "03909 LOG BMP Fatal SQLBase System Failure (LOG BMP)",

    "03910 LOG MIP Fatal SQLBase System Failure (LOG MIP)",

    "03911 LOG PNP Fatal SQLBase System Failure (LOG PNP)",

    "03912 LOG ETS Exceed transaction span limit",

    "03913 LOG OOM Out of memory at the database computer (LOG OOM)",

    "03914 LOG BOX INTERNAL USE ONLY - Boxcar event",

    "03915 LOG CLF Fatal SQLBase System Failure (LOG CLF)",

    "03916 LOG BLF Bad log file",

    "03917 LOG IOP Cannot open the log file for consistency check.",

    "03918 LOG INB Cannot read expected number of bytes from the log file.",

    "03919 LOG IOF The log file offset has become inconsistent.",

    "03920 LOG IFB The log file does not match the log buffer.",

    "03921 LOG IFS The log file does not match the buffer saved.",

    "03922 LOG IBS The saved log buffer does not match the original.",

    "03923 LOG RFL A bad zero-filled log file length has been detected.",

    "03924 LOG RCS A bad log flush record checksum has been detected.",

    "03925 LOG RNB The number of bytes checksumed is wrong.",

    "03926 LOG LSC Log disk space critically short",

    "04001 REC CAR Out of memory at the database computer (REC CAR)",

    "04002 REC BLC Bad log record chain",

    "04003 REC LRF Log read failed",

    "04004 REC MBT Missing begin transaction log record",

    "04005 REC COL Cannot open log file",

    "04006 REC BLR Bad log record",

    "04007 REC PUF Physical undo of a deallocation chain failed",

    "04008 REC SNF Savepoint not found",

    "04009 REC CRL Out of memory at the database computer (REC CRL)",

    "04010 REC FNB First log record not begin transaction",

    "04011 REC CP1 Missing first checkpoint log record",

    "04012 REC CP2 Missing second checkpoint log record",

    "04013 REC TLO Fatal SQLBase System Failure (REC TLO)",

    "04014 REC CRC Out of memory at the database computer (REC CRC)",

    "04015 REC DBT Duplicate begin transaction record",

    "04016 REC TMB Rollforward time must be after online backup end",

    "04017 REC MOB Missing online backup begin log record",

    "04018 REC MOE Missing online backup end log record",

    "04019 REC BTV Fatal SQLBase System Failure (REC BTV)",

    "04020 REC RFN A Rollforward is not currently in progress",

    "04021 REC RFA Rollforward already started",

    "04022 REC RFI Rollforward interrupted - must restore database backup again",

    "04023 REC CRF Restore database first before rollforward",

    "04024 REC RCO Cannot rollforward thru region where recovery was turned off",

    "04025 REC ITI Fatal SQLBase System Failure (REC ITI)",

    "04026 REC CLR Fatal SQLBase System Failure (REC CLR)",

    "04027 REC LCM Fatal SQLBase System Failure (REC LCM)",

    "04101 BMO OOM Out of menory at the database computer (BMO OOM)",

    "04102 BMO EDA Compressed load file corrupt",

    "04103 BMO KIL Message has been killed",

    "04104 BMO OPE Cannot open the file",

    "04105 BMO FAE Unload file already exists.",

    "04201 CPR OOM Out of menory at the database computer (CPR OOM)",

    "04202 CPR OVR INTERNAL USE ONLY - Internal error (CPR OVR)",

    "04203 CPR INE INTERNAL USE ONLY - Internal error (CPR INE)",

    "04204 CPR CRP Cannot recognize compressed data in file",

    "04301 LDP CAL Out of menory at the database computer (LDP CAL)",

    "04302 LDP TMB Too much bind data",

    "04303 LDP IQS Invalid quoted data field",

    "04304 LDP IDT Invalid data type",

    "04305 LDP IDA Invalid data for specified data type",

    "04306 LDP UEF Unexpected end of file",

    "04307 LDP NAP Data not specified for all columns in the last row",

    "04308 LDP MCM Missing comma separator",

    "04309 LDP INF Load long with file name not supported",

    "04310 LDP ILL Input too long for load buffer",

    "04311 LDP DTL Diff table name too long",

    "04312 LDP TNM Table name missing from load file",

    "04313 LDP VCM Vector count missing on load file",

    "04314 LDP ICO Invalid column number",

    "04315 LDP IDI Invalid load data item found",

    "04316 LDP SDI Special data item expected in load",

    "04317 LDP INV Invalid version string",

    "04318 LDP INE Load file end before insert command bind data",

    "04319 LDP INB Load file insert command does not bind data",

    "04320 LDP SET Invalid set command in load file",

    "04321 LDP TNE Table does not exist",

    "04322 LDP MEQ Missing end quote",

    "04323 LDP GON Load Process already gone",

    "04324 LDP NSV Single user system try to execute a server load command",

    "04325 LDP NEX Load command could not compile and execute twice",

    "04326 LDP NVS Load command hit end befor the start line number",

    "04327 LDP OOO Missing ON or OFF keyword",

    "04328 LDP MQN Missing query name",

    "04329 LDP CTL Creator name is too large",

    "04330 LDP STL Stored command name is too large",

    "04331 LDP TPC Tuple count missing in DIF load file",

    "04332 LDP ICR Invalid COMMIT or ROLLBACK command in the load file.",

    "04333 LDP CLF Cannot create Message Log file",

    "04334 LDP ILC Invalid LOAD or UNLOAD command in the load file.",

    "04401 UNL PNR Non-printable character found",

    "04402 UNL CLF Cannot open the log file",

    "04403 UNL TNE Fatal unload error",

    "04404 UNL TNP Specified Table does not exist in the database",

    "04405 UNL IFV Fatal unload error",

    "04406 UNL CUL Can't unload long data",

    "04407 UNL CUB Out of memory at the server (UNL CUB)",

    "04408 UNL CSC Can not store the command if ON SERVER option is not specified",

    "04409 UNL CUS Unload of system table not allowed",

    "04410 UNL CRM Cannot unload while in result set restriction mode",

    "04411 UNL NSA Must be SYSADM to unload database or schema",

    "04501 CSV MNI 003 - Fatal SQLBase System Failure (CSV MNI)",

    "04502 CSV MNE MAIN database not exist",

    "04503 CSV PNF 003 - Fatal SQLBase System Failure (CSV PNF)",

    "04504 CSV ITI 003 - Fatal SQLBase System Failure (CSV ITI)",

    "04505 CSV TIU 003 - Fatal SQLBase System Failure (CSV TIU)",

    "04506 CSV BPT 003 - Fatal SQLBase System Failure (CSV BPT)",

    "04507 CSV OOM 008 - Out of memory at the database computer",

    "04508 CSV IST 003 - Fatal SQLBase System Failure (CSV IST)",

    "04509 CSV ICF 003 - Fatal SQLBase System Failure (CSV ICF)",

    "04510 CSV TMP 003 - Fatal SQLBase System Failure (CSV TMP)",

    "04511 CSV IPS 003 - Fatal SQLBase System Failure (CSV IPS)",

    "04512 CSV ISS 003 - Fatal SQLBase System Failure (CSV ISS)",

    "04513 CSV TCL Too many commit-server log records for transaction.",

    "04514 CSV CSN Commit-server feature not enabled.",

    "04515 CSV RDS Commit Server Recovery Daemon has already been Started (CSV RDS)",

    "04516 CSV CCD Commit Server cannot connect to participant database (CSV CCD)",

    "04517 CSV ISC Invalid command for single-user server.",

    "04601 DTM IST 003 - Fatal SQLBase System Failure (DTM IST)",

    "04602 DTM ICF 003 - Fatal SQLBase System Failure (DTM ICF)",

    "04603 DTM CAC Out of memory at the database computer (DTM CAC)",

    "04604 DTM TLU Distributed transaction left unresolved.",

    "04605 DTM UTS Unresolved distributed transactions found.",

    "04606 DTM ITI 003 - Fatal SQLBase System Failure (DTM ITI)",

    "04607 DTM CRT Cannot resolve distributed transaction (DTM CRT)",

    "04608 DTM VNM Database not set up properly  (DTM VNM)",

    "04609 DTM UST Unresolved single user distributed transaction found.",

    "04701 CDN CAC 002 - Out of memory at the client",

    "04702 CDN CCS 002 - Out of memory at the client",

    "04703 CDN CAP 002 - Out of memory at the client",

    "04704 CDN MNI 003 - Fatal SQLBase System Failure (CDN MNI)",

    "04705 CDN NCS No commit-server available",

    "04706 CDN RBV Rollback vote from participant.",

    "04707 CDN I2P Invalid 2-phase commit protocol specified.",

    "04708 CDN IFC Invalid function code.",

    "04801 SLK CAS 008 - Out of memory at the database computer",

    "04802 SLK TST 003 - Fatal SQLBase System Failure (SLK TST)",

    "04803 SLK RDM 003 - Fatal SQLBase System Failure (SLK RDM)",

    "04804 SLK TMO Semaphore-lock timeout",

    "04805 SLK ILM 003 - Fatal SQLBase System Failure (SLK RDM)",

    "04806 SLK TDO 003 - Fatal SQLBase System Failure (SLK TDO)",

    "04807 SLK ICF 003 - Fatal SQLBase System Failure (SLK ICF)",

    "04808 SLK MNI 003 - Fatal SQLBase System Failure (SLK MNI)",

    "04809 SLK LOV 003 - Fatal SQLBase System Failure (SLK LOV)",

    "04810 SLK CAB 008 - Out of memory at the database computer",

    "04901 HST TTB 003 - Fatal SQLBase System Failure (HST TTB)",

    "04902 HST CAT 008 - Out of memory at the database computer",

    "04903 HST NUK 003 - Fatal SQLBase System Failure (HST NUK)",

    "04904 HST CAE 008 - Out of memory at the database computer",

    "04905 HST EDE 003 - Fatal SQLBase System Failure (HST EDE)",

    "04906 HST INS 003 - Fatal SQLBase System Failure (HST INS)",

    "04907 HST ICF 003 - Fatal SQLBase System Failure (HST ICF)",

    "04908 HST INK 003 - Fatal SQLBase System Failure (HST INK)",

    "05001 TLK INR Invalid number of rows",

    "05002 TLK QNS Result set restriction mode is not supported for this query",

    "05003 TLK COL Can't open long data file -- skipped",

    "05004 TLK COC Can't open the cursor file",

    "05005 TLK CNA Cursor is not active",

    "05006 TLK DNA Data not allowed with this command",

    "05007 TLK CTB Command too big -- ignored",

    "05008 TLK ICN Invalid cursor number",

    "05009 TLK MFR Missing FROM keyword",

    "05010 TLK TMC Too many columns",

    "05011 TLK CUL Can't unload long data",

    "05012 TLK MBC Missing or misspelled CONNECTION keyword",

    "05013 TLK OPE Open file error",

    "05014 TLK CFE Close file error",

    "05015 TLK ITL Identifier too long",

    "05016 TLK IVA Invalid argument",

    "05017 TLK IBC Invalid connection name",

    "05018 TLK MSL Missing slash (e.g.user/password)",

    "05019 TLK ISC Invalid SET command",

    "05020 TLK CNE Command not properly ended",

    "05021 TLK ICS Invalid cursor size",

    "05022 TLK IVP Invalid password",

    "05023 TLK MRP Missing right parentheses",

    "05024 TLK MIC Missing or invalid cursor number",

    "05025 TLK CPS Invalid cache page size",

    "05026 TLK RFN Invalid run file name",

    "05027 TLK EDB Expected database/username/password authentication string",

    "05028 TLK COR Can't open the run file",

    "05029 TLK OOO Missing ON or OFF keyword",

    "05030 TLK QNE Quoted string not ended properly",

    "05031 TLK QTL Quoted string is too long",

    "05032 TLK MQS Missing quoted string",

    "05033 TLK NTL Null string is too large",

    "05034 TLK ISH Invalid show command",

    "05035 TLK NSF No active spool file to close",

    "05036 TLK SFE Spool file is already active",

    "05037 TLK COS Can't open the spool file",

    "05038 TLK IFN Invalid file name",

    "05039 TLK MLP NOT USED",

    "05040 TLK TMA Too many arguments",

    "05041 TLK NCF No command found to process",

    "05042 TLK MBS Previous command must be a select",

    "05043 TLK MQN Missing query name",

    "05044 TLK CNS Command NOT stored",

    "05045 TLK IFT Invalid format type",

    "05046 TLK OSF Only SQL format allow multi-tables",

    "05047 TLK ULA Unload aborted",

    "05048 TLK CUS Unload of system table not allowed",

    "05049 TLK TNE Table does not exist",

    "05050 TLK UEF Unexpected end of file",

    "05051 TLK TNM Table name missing from load file",

    "05052 TLK VCM Vector count missing on load file",

    "05053 TLK UDT NOT USED",

    "05054 TLK TTL NOT USED",

    "05055 TLK IDI Invalid load data item found",

    "05056 TLK SDI Special data item expected in load",

    "05057 TLK ISN Invalid source file name",

    "05058 TLK ITP Invalid title parameter",

    "05059 TLK NTS No tables specified",

    "05060 TLK TEM Title exceeds max number of lines",

    "05061 TLK DTN Destination table not used with SQL format",

    "05062 TLK MDT Missing destination table name",

    "05063 TLK ICI Invalid column identifier",

    "05064 TLK HTL Header too long",

    "05065 TLK HEM Header exceeds max lines allowed",

    "05066 TLK ICW Invalid column width",

    "05067 TLK ICP Invalid column parameter",

    "05068 TLK TIL Title too large",

    "05069 TLK FCE FATAL CONNECT ERROR - EXIT NOW",

    "05070 TLK CPT Cache page size too large",

    "05071 TLK UEV Invalid value",

    "05072 TLK CRU Can't remove unload file",

    "05073 TLK DNE Database does not exist",

    "05074 TLK MEK Missing ERRORS keyword",

    "05075 TLK IWS Out of memory at the client (TLK IWS)",

    "05076 TLK PTL Picture too long",

    "05077 TLK IPI NOT USED",

    "05078 TLK IAP Invalid adjust parameter",

    "05079 TLK SAV Invalid SAVE command parameter",

    "05080 TLK IBP Invalid BREAK command parameter",

    "05081 TLK NBS No breaks specified",

    "05082 TLK CMP Invalid COMPUTE command parameter",

    "05083 TLK MOF Missing OF keyword",

    "05084 TLK MON NOT USED",

    "05085 TLK NBC No break exists for this column",

    "05086 TLK INC Invalid number of columns",

    "05087 TLK AAE Alias already exists",

    "05088 TLK NPF No previous file found for $DATA",

    "05089 TLK NDF No data found in previous file",

    "05090 TLK COP Can not open printer for report",

    "05091 TLK STS Size smaller than column width",

    "05092 TLK CCD Cursor number conflicts with database name",

    "05093 TLK CIF Cannot open input file",

    "05094 TLK MST Missing source or destination table name",

    "05095 TLK ISI NOT USED",

    "05096 TLK MTO Missing TO keyword",

    "05097 TLK NPC No previous command found",

    "05098 TLK LNF Line number not found",

    "05099 TLK CDC NOT USED",

    "05100 TLK CEF Cannot open edit file",

    "05101 TLK EDI Editor not available",

    "05102 TLK DEE DOS execution error",

    "05103 TLK MJK NOT USED",

    "05104 TLK JFN NOT USED",

    "05105 TLK FIL Scroll mode already active",

    "05106 TLK SSS NOT USED",

    "05107 TLK CSM Cannot set cache pages with multi-user database",

    "05108 TLK SP1 Cannot set cache pages if connected more than once",

    "05109 TLK DCC Cannot disconnect current cursor",

    "05110 TLK BND Bind variables with no bind data",

    "05111 TLK MBD NOT USED",

    "05112 TLK CTS Command size too small",

    "05113 TLK CAC Out of memory at the client (TLK CAC)",

    "05114 TLK ILL Input too long for load buffer",

    "05115 TLK CAL Out of memory at the client (TLK CAL)",

    "05116 TLK DTL Diff table name too long",

    "05117 TLK CUB Out of memory at the client (TLK CUB)",

    "05118 TLK MCK Missing CURSOR or FILE keyword",

    "05119 TLK IDN Invalid database name",

    "05120 TLK ITN Invalid table name",

    "05121 TLK NSC Out of memory at the client (TLK NSC)",

    "05122 TLK CPO Can not turn print off for subtitle",

    "05123 TLK TND Table not found in dictionary",

    "05124 TLK MDB Missing DATABASE keyword",

    "05125 TLK SRV Missing SERVER keyword",

    "05126 TLK ISV NOT USED",

    "05127 TLK MDS Missing DATABASES keyword",

    "05128 TLK NSA Must be SYSADM to unload database",

    "05129 TLK NCD NOT USED",

    "05130 TLK 001 NOT USED",

    "05131 TLK SCN Select list element is not a simple column name",

    "05132 TLK MFC Missing FROM <directory> clause",

    "05133 TLK MTC Missing TO <database> clause",

    "05134 TLK SSC SET SERVER command must precede this operation",

    "05135 TLK 002 NOT USED",

    "05136 TLK 003 NOT USED",

    "05137 TLK BDT Bad datetime, expected: MM/DD/YY HH:MM:SS",

    "05138 TLK BTE BACKUP, TIME, or END expected",

    "05139 TLK IVS Invalid server name",

    "05140 TLK RLE RELEASE LOG expected",

    "05141 TLK DOV NOT USED",

    "05142 TLK OOS Only ON SERVER or ON CLIENT allowed",

    "05143 TLK MPE NOT USED",

    "05144 TLK RSM Result set mode must be in effect to set restriction",

    "05145 TLK TMB Too much bind data",

    "05146 TLK IDT Invalid data type",

    "05147 TLK IDA Invalid data for specified data type",

    "05148 TLK IUN Invalid user name",

    "05149 TLK NOF NOT USED",

    "05150 TLK PWN NOT USED",

    "05151 TLK IQS Invalid quoted data field",

    "05152 TLK CNL Set cursor is no longer supported",

    "05153 TLK ICO Invalid column number",

    "05154 TLK STL Stored command name is too large",

    "05155 TLK CTL Creator name is too large",

    "05156 TLK JOR NOT USED",

    "05157 TLK ENM Expecting a number",

    "05158 TLK INV Invalid version string",

    "05159 TLK DLS DATABASE, LOGS, or SNAPSHOT expected",

    "05160 TLK NPR Non-printable character found",

    "05161 TLK OOD Missing ON, OFF or DEFAULT keyword",

    "05162 TLK MSN Missing server name",

    "05163 TLK NCN No CONNECTs done yet: this command requires a database connection",

    "05164 TLK CAB Command aborted due to user's instruction",

    "05165 TLK PEP Prepare expected before fetch",

    "05166 TLK NOP NOT USED",

    "05167 TLK UWF NOT USED",

    "05168 TLK FWF File write failure",

    "05169 TLK ICH Invalid character",

    "05170 TLK NIW This feature is not supported in Windows",

    "05171 TLK UDS UNLOAD DATABASE only supported for SQLBase",

    "05172 TLK MEQ Missing end quote",

    "05173 TLK MCM Missing comma separator",

    "05174 TLK IVC Code page is not same, check your SQL.INI file and country.sql",

    "05175 TLK MSF Database session not exist, must have spool file name",

    "05176 TLK RCV Database is active with RECOVERY ON",

    "05177 TLK ICL Invalid client name",

    "05178 TLK IPN Invalid process number",

    "05179 TLK ISE Invalid sqlset command",

    "05180 TLK IGE Invalid sqlget command",

    "05181 TLK IGS Invalid sqlgsi flag",

    "05182 TLK LIM Transaction outcome is unknown.",

    "05183 TLK IPT Invalid participant name",

    "05184 TLK DTS Distributed transaction not started.",

    "05185 TLK MSC Stored command cannot be found.",

    "05186 TLK PER Perform must come after a prepare with planonly on",

    "05187 TLK BCI Syntax for BEGIN CONNECTION is invalid.",

    "05188 TLK BCE Connection Handle Exists.",

    "05189 TLK LTL Identifier too long",

    "06001 DB2 001 Invalid network message or incorrect message version",

    "06002 DB2 002 Too many DB2 cursors",

    "06003 DB2 003 This operation is invalid after a commit or rollback",

    "06004 DB2 004 Cursor not found for disconnect",

    "06005 DB2 005 Unable to locate host variable for execute or read long",

    "06006 DB2 006 Cursor not open for fetch",

    "06007 DB2 007 Statement contains an illegal character",

    "06010 DB2 010 The string constant is not terminated",

    "06084 DB2 084 Unacceptable SQL statement",

    "06100 DB2 100 Row not found, or the result of a query is an empty table",

    "06101 DB2 101 The statement is too long or complex",

    "06102 DB2 102 String constant length > 254 characters or 124 graphic characters",

    "06103 DB2 103 Invalid numeric literal",

    "06104 DB2 104 Statement contains an invalid character or token",

    "06105 DB2 105 Invalid string constants",

    "06107 DB2 107 Name used that is too long",

    "06109 DB2 109 Attempt to use a clause that is not permitted",

    "06110 DB2 110 Invalid hexadecimal literal",

    "06111 DB2 111 A SQL function does not include a column name",

    "06112 DB2 112 Function operand is another function or expression after DISTINCT",

    "06113 DB2 113 Invalid character found in name",

    "06115 DB2 115 See Error SQLCODE number -115 in IBM DB2 Messages and Codes",

    "06117 DB2 117 Number of insert values not equal to number of object columns",

    "06118 DB2 118 Object table/view of INSERT,DELETE, or UPDATE also in FROM clause",

    "06119 DB2 119 A Column in HAVING clause is not included in the GROUP BY clause",

    "06120 DB2 120 WHERE or SET has function or refers to column in GROUP BY of view",

    "06121 DB2 121 Column identified more than once in INSERT or UPDATE statement",

    "06122 DB2 122 SELECT without GROUP BY has col & function or col not in GROUP BY",

    "06125 DB2 125 Integer in the ORDER BY does not identify a column of the result",

    "06126 DB2 126 The SELECT contains both an UPDATE clause and an ORDER BY clause",

    "06127 DB2 127 DISTINCT is specified more than once in a subselect",

    "06128 DB2 128 Invalid use of NULL in predicate",

    "06129 DB2 129 The statement contains too many table names",

    "06131 DB2 131 Statement with LIKE predicate has incompatible data types",

    "06132 DB2 132 Bad LIKE predicate: operand 1 not column or operand 2 not string",

    "06133 DB2 133 Bad function in HAVING:arithmetic operation applied to correlated reference",

    "06134 DB2 134 Improper use of long string col or host variable max length > 254",

    "06136 DB2 136 Sort cannot be executed because the sort key length > 4000 bytes",

    "06150 DB2 150 INSERT, DELETE, or UPDATE on view where desired operation is not allowed",

    "06151 DB2 151 See Error SQLCODE number -151 in IBM DB2 Messages and Codes",

    "06153 DB2 153 The create view statement does not include a required column list",

    "06154 DB2 154 Create view failed because the view definition contains a view",

    "06155 DB2 155 Bad FROM clause: one of the tables is a view that has a GROUP BY",

    "06156 DB2 156 ALTER TABLE, DROP TABLE, LOCK TABLE, or CREATE INDEX uses a view",

    "06158 DB2 158 Number of columns in view not same as number of columns in SELECT",

    "06159 DB2 159 The name specified on DROP VIEW is a table name",

    "06160 DB2 160 The WITH CHECK OPTION cannot be used for the specified view",

    "06161 DB2 161 INSERT/UPDATE not allowed cause result row does not satisfy view",

    "06164 DB2 164 User does not have the privilege to create a view",

    "06170 DB2 170 The number of arguments specified for a function is invalid",

    "06171 DB2 171 The data type/length/value of an argument to a function is invalid",

    "06172 DB2 172 An invalid function name is specified",

    "06180 DB2 180 The string representation of a datetime value has invalid syntax",

    "06181 DB2 181 The string representation of a datetime value is not a valid value",

    "06182 DB2 182 An arithmetic expression with a datetime value is invalid",

    "06183 DB2 183 An arithmetic operation on a date/timestamp has an invalid result",

    "06184 DB2 184 Arithmetic expression with a datetime value contains a host variable",

    "06185 DB2 185 See Error SQLCODE number -185 in IBM DB2 Messages and Codes",

    "06186 DB2 186 See Error SQLCODE number -186 in IBM DB2 Messages and Codes",

    "06198 DB2 198 The operand of the PREPARE or EXECUTE IMMEDIATE is blank or empty",

    "06199 DB2 199 Illegal use of a keyword, a token was expected",

    "06203 DB2 203 A reference to a column is ambiguous",

    "06204 DB2 204 A name is an undefined name",

    "06205 DB2 205 Column used that is not a column of the table used",

    "06206 DB2 206 Column not in inserted table, updated table, or any table in FROM",

    "06207 DB2 207 Bad ORDER BY: includes column that applies to result of a UNION",

    "06208 DB2 208 Invalid ORDER BY: an ORDER BY column is not part of result table",

    "06219 DB2 219 The required explanation table does not exist",

    "06220 DB2 220 A column in explanation table is not defined properly",

    "06301 DB2 301 Host variable can't be used as specified because of its data type",

    "06302 DB2 302 The value of an input variable is too large for the target column",

    "06303 DB2 303 Value not assigned to host variable: data types not comparable",

    "06304 DB2 304 Value not assigned to host variable: value not in data type range",

    "06305 DB2 305 NULL Value not assigned to host variable: no indicator variable",

    "06309 DB2 309 Invalid predicate: referenced host variable has the NULL length",

    "06311 DB2 311 The indicated length of a host variable is negative",

    "06312 DB2 312 Undefined or unusable host variable",

    "06313 DB2 313 Number of host variables not equal to number of parameter markers",

    "06401 DB2 401 Operands of arithmetic or comparison operation are not comparable",

    "06402 DB2 402 An arithmetic function or operator is applied to character data",

    "06404 DB2 404 The UPDATE or INSERT specifies a string that is too long",

    "06405 DB2 405 Numeric literal can't be used as specified cause its out of range",

    "06406 DB2 406 A derived numeric value is not within range of its object column",

    "06407 DB2 407 Value is NULL, but object column can not contain NULL values",

    "06408 DB2 408 Value is not comparable with the data type of its object column",

    "06409 DB2 409 Invalid operand of a COUNT function",

    "06410 DB2 410 The floating point literal contains more than 30 characters",

    "06411 DB2 411 The keyword USER cannot be used as specified",

    "06412 DB2 412 The select clause of a subquery specifies multiple columns",

    "06413 DB2 413 Overflow occurred during data type conversion",

    "06414 DB2 414 The numeric column is specified in a LIKE predicate",

    "06415 DB2 415 Corresponding columns in UNION don't have identical descriptions",

    "06416 DB2 416 An operand of a UNION contains a long string column",

    "06417 DB2 417 STATEMENT includes parameter markers as operands of same operator",

    "06418 DB2 418 STATEMENT string to be prepared has parameter markers in a SELECT",

    "06419 DB2 419 The result of decimal division has produced a negative scale",

    "06421 DB2 421 The operands of a UNION do not have the same number of columns",

    "06501 DB2 501 Cursor identified in a FETCH or DISCONNECT statement is not open",

    "06502 DB2 502 The cursor identified in a CONNECT statement is already open",

    "06503 DB2 503 Column not updated: not identified in UPDATE clause of SELECT",

    "06504 DB2 504 The specified cursor name is not defined",

    "06507 DB2 507 The cursor identified in the UPDATE or DELETE is not open",

    "06508 DB2 508 Cursor identified in UPDATE or DELETE is not positioned on a row",

    "06509 DB2 509 Table in UPDATE or DELETE not the same table designated by cursor",

    "06510 DB2 510 Table designated by cursor of UPDATE or DELETE cannot be modified",

    "06511 DB2 511 FOR UPDATE not allowed:table designated by cursor can't be modified",

    "06514 DB2 514 The cursor is not in a prepared state",

    "06516 DB2 516 The DESCRIBE statement does not identify a prepared statement",

    "06517 DB2 517 Cursor not used: its name doesn't identify a prepared SELECT",

    "06518 DB2 518 EXECUTE statement does not identify a valid prepared statement",

    "06519 DB2 519 PREPARE statement identifies the SELECT of the opened cursor",

    "06551 DB2 551 User lacks privilege to perform operation on specified object",

    "06552 DB2 552 User does not have privilege to perform the specified operation",

    "06554 DB2 554 An authorization ID cannot grant a privilege to itself",

    "06555 DB2 555 An authorization ID cannot revoke a privilege from itself",

    "06556 DB2 556 A privilege cannot be revoked because it is not possessed by user",

    "06557 DB2 557 Inconsistent GRANT/REVOKE keyword",

    "06558 DB2 558 The WITH GRANT option is ignored because GRANT is to PUBLIC",

    "06559 DB2 559 All authorization functions have been disabled",

    "06560 DB2 560 The WITH GRANT option is ignored for UPDATE",

    "06601 DB2 601 Name of the object to be created is identical to an existing name",

    "06602 DB2 602 Too many columns specified in a create index",

    "06603 DB2 603 Can't create unique index:non-unique data exist for col specified",

    "06604 DB2 604 Column definition specifies invalid length, precision, or scale",

    "06607 DB2 607 Operation is not defined for system tables",

    "06612 DB2 612 Column name is a duplicate column name",

    "06614 DB2 614 Can't create index: sum of internal key lengths > allowable max",

    "06616 DB2 616 Specified object cannot be dropped because it is still referenced",

    "06618 DB2 618 Operation is not allowed on system data bases",

    "06619 DB2 619 Operation disallowed because work file data base is not stopped",

    "06620 DB2 620 Keyword in STATEMENT not allowed for table space in work file database",

    "06623 DB2 623 A clustering index already exists on the specified table",

    "06636 DB2 636 Partitioning keys not specified in ascending or descending order",

    "06637 DB2 637 Duplicate keywords",

    "06644 DB2 644 Invalid value specified for keyword in specified statement",

    "06646 DB2 646 Table not created:partition/default table space already contains table",

    "06647 DB2 647 Bufferpool cannot be specified because it has not been activated",

    "06652 DB2 652 Violation of installation defined edit or validation procedure",

    "06653 DB2 653 Table in partition table space not available: no partitioned index",

    "06660 DB2 660 Index not created on partitioned table space:key limit not specified",

    "06661 DB2 661 Index not created on partitioned table space: parts not = partitions",

    "06662 DB2 662 Partitioned index can't be created on non-partitioned tablespace",

    "06663 DB2 663 Number of key limit values is zero, or > columns in key of index",

    "06664 DB2 664 Internal length of limit-key flds for partitioned index too big",

    "06665 DB2 665 The PART clause of an ALTER statement is omitted or invalid",

    "06666 DB2 666 The statement cannot be executed because a utility is in progress",

    "06667 DB2 667 Cluster index for partition tablspace can't be explicitly dropped",

    "06668 DB2 668 Can't add column to table because the table has an edit procedure",

    "06669 DB2 669 A table in a partitioned tablespace cannot be explicitly dropped",

    "06670 DB2 670 The record length of the table exceeds the page size limit",

    "06671 DB2 671 Can't alter bufferpool attribute: it changes pagesize of table space",

    "06676 DB2 676 A 32K page bufferpool may not be used for an index",

    "06677 DB2 677 Insufficient virtual storage for bufferpool expansion",

    "06678 DB2 678 Literal for index limit key must conform to data type of column",

    "06679 DB2 679 Object specified can't be created cause DROP is pending on object",

    "06680 DB2 680 Too many columns specified for a table",

    "06681 DB2 681 A column is in violation of installation defined field procedure",

    "06682 DB2 682 Field procedure could not be loaded",

    "06683 DB2 683 Invalid column type for FIELDPROC option",

    "06684 DB2 684 Length of literal list is too long",

    "06685 DB2 685 Invalid field type",

    "06686 DB2 686 Column with w/fld proc cant compare w/column w/different fld proc",

    "06687 DB2 687 Field types incomparable",

    "06688 DB2 688 Incorrect data returned from field procedure",

    "06802 DB2 802 Arithmetic overflow or division by zero has occurred",

    "06803 DB2 803 Inserting/updating unique constrained columns with duplicate data",

    "06804 DB2 804 Error in application program input parameters for SQL statement",

    "06805 DB2 805 Specified program name not found in specified plan",

    "06811 DB2 811 See Error SQLCODE number -811 in IBM DB2 Messages and Codes",

    "06815 DB2 815 See Error SQLCODE number -815 in IBM DB2 Messages and Codes",

    "06817 DB2 817 See Error SQLCODE number -817 in IBM DB2 Messages and Codes",

    "06818 DB2 818 See Error SQLCODE number -818 in IBM DB2 Messages and Codes",

    "06819 DB2 819 Can't recreate View cause it refers to a uncreatable view",

    "06820 DB2 820 See Error SQLCODE number -820 in IBM DB2 Messages and Codes",

    "06822 DB2 822 SQLDA contains invalid data address or indicator variable address",

    "06840 DB2 840 Too many items returned in a SELECT or INSERT list",

    "06901 DB2 901 See Error SQLCODE number -901 in IBM DB2 Messages and Codes",

    "06902 DB2 902 See Error SQLCODE number -902 in IBM DB2 Messages and Codes",

    "06904 DB2 904 Unsuccessful execution caused by unavailable resource",

    "06906 DB2 906 SQL statement not executed: function disabled due to prior error",

    "06909 DB2 909 The object has been deleted",

    "06910 DB2 910 SQL statement can't access object on which drop/alter is pending",

    "06911 DB2 911 Current unit of work rolled back due to deadlock or timeout",

    "06913 DB2 913 Unsuccessful execution caused by deadlock or timeout",

    "06922 DB2 922 Connection authorization failure",

    "06923 DB2 923 Connection not established",

    "06924 DB2 924 DB2 connection internal error",

    "06925 DB2 925 COMMIT not valid in IMS/VS or CICS/OS/VS environment",

    "06926 DB2 926 ROLLBACK not valid in IMS/VS or CIC/OS/VS environment",

    "06927 DB2 927 Language Interface called: connecting environment not established",

    "06992 DB2 992 Unable to reconnect to DB2; try again later",

    "06993 DB2 993 Set autocommit is invalid with multiple cursors",

    "06994 DB2 994 Connecting with multiple cursors is invalid with autocommit",

    "06995 DB2 995 Row too long for fetch",

    "06996 DB2 996 Long seek past end of long data",

    "06997 DB2 997 \"WHERE CURRENT OF\" cursor name not found",

    "06998 DB2 998 Invalid long field number",

    "06999 DB2 999 Current of Cursor processing cannot be used; fetch in-progress",

    "07001 NET 001 Illegal buffer length",

    "07003 NET 003 Invalid command",

    "07005 NET TMO Command timed-out",

    "07006 NET 006 Message incomplete",

    "07008 NET ISN Illegal local session number",

    "07009 NET 009 No resource available",

    "07010 NET CLO Session closed",

    "07011 NET 011 Command canceled",

    "07013 NET DPL Duplicate name in local name table",

    "07014 NET 014 Name table is full",

    "07015 NET 015 Cmd completed, name has active sessions and is now de-registered",

    "07017 NET STF Local session table full",

    "07018 NET SOR Session open rejected",

    "07019 NET 019 Illegal name number",

    "07020 NET CFN Cannot find name called or no answer",

    "07021 NET 021 Name not found, cannot specify *, or 00H",

    "07022 NET 022 Name in use on remote adapter",

    "07023 NET 023 Name was deleted",

    "07024 NET SEA Session ended abnormally",

    "07025 NET 025 Name conflict detected",

    "07026 NET 026 Incompatible remote device",

    "07033 NET 033 Interface busy",

    "07034 NET 034 Too many commands outstanding",

    "07035 NET 035 Invalid adapter number",

    "07036 NET CDC Command completed while cancel occurring",

    "07037 NET 037 Reserved name specified",

    "07038 NET 038 Command not valid to cancel",

    "07255 NET NPR In progress",

    "07257 NET NNF Network not functioning",

    "07258 NET INP Invalid network pointer",

    "07500 NET 500 DBGATEWY local session table full. Call systems programmer.",

    "07501 NET 501 APPC/PC allocation failure, no retry possible",

    "07502 NET 502 APPC/PC allocation failure, try again later",

    "07503 NET 503 APPC/PC allocation failure, bad userid/password",

    "07505 NET 505 APPC/PC attach PU failure",

    "07506 NET 506 APPC/PC attach LU failure",

    "07507 NET 507 APPC/PC receive data failure",

    "07508 NET 508 APPC/PC send data failure",

    "07509 NET 509 APPC/PC attach DLC failure",

    "07510 NET 510 APPC/PC transaction program ending failure",

    "07511 NET 511 APPC/PC transaction program initiating failure",

    "07512 NET 512 APPC/PC change number of sessions failure",

    "07513 NET 513 APPC/PC detach LU failure",

    "07514 NET 514 APPC/PC detach PU failure",

    "07515 NET 515 APPC/PC deallocate failure",

    "07516 NET 516 APPC/PC unknown failure; turn on verbose tracing",

    "07517 NET 517 APPC/PC not dialed to a host",

    "07518 NET 518 APPC/PC no more host sessions available",

    "07519 NET 519 APPC/PC Unrecoverable error encountered with the host",

    "07600 NET CAA Cannot allocate adapter status structure",

    "07601 NET CAN Cannot allocate network control block",

    "07602 NET NBS Network buffer is too small",

    "07603 NET CRM Cannot allocate real memory",

    "08001 FIO CCF Cannot commit file",

    "08002 FIO CAD NOT USED",

    "08003 FIO FME INTERNAL USE ONLY - Max file map entries exceeded",

    "08004 FIO OOM Out of memory at the database computer",

    "08005 FIO CGD NOT USED",

    "08006 FIO CFN Cannot find file",

    "08007 FIO IFN Invalid file name",

    "08008 FIO CFD Cannot find directory",

    "08009 FIO COF Cannot open file",

    "08010 FIO ICN Invalid cluster number",

    "08011 FIO NMS Not in map space",

    "08012 FIO CRD Cannot retrieve disk buffer",

    "08013 FIO CGI Cannot get information",

    "08014 FIO ITG Integrity error",

    "08015 FIO DME Disk mapping error",

    "08016 FIO CID NOT USED",

    "08017 FIO DIW Unable to use DIRECTIO",

    "08018 FIO CTF Cannot create DIRECTIO test file",

    "08019 FIO WTF Cannot write DIRECTIO test file",

    "08020 FIO RTF NOT USED",

    "08021 FIO LTF Cannot close DIRECTIO test file",

    "08022 FIO STF Cannot seek in DIRECTIO test file",

    "08101 MEM OUT Out of memory for allocation",

    "08102 MEM BIG Requested memory size too big for allocation",

    "08201 PCG NPC No procedure command found",

    "08202 PCG CFF Cannot find function",

    "08203 PCG DOC Duplicate ON clause",

    "08204 PCG NLD No LOOP defined",

    "08205 PCG NPW No password can be retrieved for connecting to database.",

    "08206 PCG NCS Only constant-string commands are allowed in STATIC procedure",

    "08207 PCG NDD No DDL statement allowed in the static stored procedure",

    "08301 SPE INT Internal error occurred in Stored-Procedure execution",

    "08302 SPE CAL Cannot allocate cursor array",

    "08303 SPE COR Cursor (number) out of range (connection probably never made)",

    "08304 SPE CIS Cursor in invalid state",

    "08305 SPE CNN Cursor has no name and cannot be closed",

    "08306 SPE CNU Cursor not in use",

    "08307 SPE CNM Cursor name is missing",

    "08308 SPE CIL Invalid cursor name length is detected",

    "08309 SPE COT Cursor opened twice",

    "08310 SPE CNE Cursor name already exists",

    "08311 SPE CIQ Cursor in invalid query state",

    "08331 SPE MNN Static embedded command has no name",

    "08341 SPE OIO Addition/subtraction involving datetime failed",

    "08342 SPE OIU Invalid operand update detected",

    "08343 SPE OIZ Insufficient operand size detected",

    "08344 SPE OMD Missing operand detected",

    "08345 SPE OZL Zero length operand/result buffer detected",

    "08350 SPE DND Procedure data does not meet the DATE/TIME format",

    "08351 SPE NIR DATE/TIME parameter data not in allowed range",

    "08361 SPE WBZ Invalid buffer size detected",

    "08362 SPE WDT Invalid database parameter type detected in SqlSetParameter",

    "08363 SPE WDP Invalid database parameter",

    "08364 SPE WFN Number has a fractional part",

    "08365 SPE WIE Invalid SqlExecute detected",

    "08366 SPE WII Invalid INTO (variables) in command",

    "08367 SPE WIL Invalid string length detected",

    "08368 SPE WIO Invalid operand detected",

    "08369 SPE WIP Invalid numeric precision detected",

    "08370 SPE WIQ Invalid command type detected",

    "08371 SPE WIS Invalid numeric scale detected",

    "08372 SPE WIT Invalid data type detected",

    "08373 SPE WNG Number cannot be negative",

    "08374 SPE WNH Operand is not a sql handle",

    "08375 SPE WMI Missing item after ':'",

    "08376 SPE WNI There is no immediate cursor",

    "08377 SPE WNN Cursor has no name",

    "08378 SPE WNP Cannot open a cursor without a prepared query",

    "08379 SPE WNS Cannot open a cursor on a non-select query",

    "08380 SPE WNV Named variable cannot be found",

    "08381 SPE WPZ SQL function (number) parameter size is too big",

    "08382 SPE WTM Type mismatch",

    "08383 SPE WMV INTO variables are expected for executing given stored procedure",

    "08384 SPE WOB No or insufficient BIND variables",

    "08385 SPE WTB Too many BIND variables",

    "08386 SPE WOI No or insufficient INTO variables",

    "08387 SPE WTI Too many INTO variables",

    "08388 SPE XIV Invalid parameter value detected",

    "08389 SPE XNS No space available for allocation",

    "08390 SPE XID Invalid date/time value",

    "08391 SPE WDD DDL construct not allowed in STATIC procedure",

    "08392 SPE WWB Boolean value does not match parameter usage",

    "08393 SPE EOT Procedure terminated by system or application rollback",

    "08394 SPE SIL Cannot change isolation level from within stored procedure",

    "08395 SPE FPN NOT USED",

    "08396 SPE STL String too large",

    "08397 SPE DNN Procedure parameter data is not numeric",

    "08398 SPE INR Procedure numeric parameter data not in range",

    "08399 SPE MPV Data not fully supplied for all procedure parameter(s)",

    "08400 SPE CNA LOAD/UNLOAD on CLIENT not allowed.",

    "08401 EX2 TGX Trigger already exists",

    "08402 EX2 TGD Trigger does not exist",

    "08403 EX2 VNX Event already exists",

    "08404 EX2 VND Event does not exist",

    "08405 EX2 MUT Too many triggers for event/time/frequency",

    "08406 EX2 TGA Identical trigger already exists",

    "08407 EX2 TGC Message deleted - Multiple trigger support",

    "08408 EX2 TGE Message deleted - Multiple trigger support",

    "08409 EX2 VN2 Event already exists",

    "08410 EX2 VNM Event does not exist",

    "08411 EX2 TGK Trigger defined on column",

    "08412 EX2 TGL Delete Cascade constraint already defined on table.",

    "08413 EX2 TGM Delete Null constraint already defined on table.",

    "08414 EX2 TGN Delete trigger already defined on table.",

    "08415 EX2 TGO Update trigger already defined on table.",

    "08416 EX2 TGP Commit/Rollback/Savepoint not allowed from within triggerred",

    "08417 EX2 TGQ Maximum nesting level exceeded.",

    "08418 EX2 VGZ The value being set should be greater than zero.",

    "08419 EX2 VPK The columns inside parenthesis do not form a valid prefix key.",

    "08420 EX2 NSC This is a non modifiable statistics column.",

    "08421 EX2 VEZ The value being set should be greater than or equal to zero.",

    "08422 EX2 OHM Out of heap memory during execution of the command.",

    "08423 EX2 ODB You are not an owner, or a creator, or a DBA.",

    "08424 EX2 TRT The table cannot be renamed since a trigger references it.",

    "08425 EX2 TRC Column cannot be renamed since a trigger exists on the table.",

    "08426 EX2 TMC Column cannot be modified since a trigger exists on the table.",

    "08427 EX2 TDC Column cannot be dropped since a trigger exists on the table.",

    "08428 EX2 TFF Trigger fetch failed.",

    "08429 EX2 DOP Cannot delete function, dependent object <name> present.",

    "08430 EX2 SAC Cannot modify statistics column, active statistics present.",

    "08501 EVM UIN INTERNAL USE ONLY - Event manager not initialized",

    "08502 EVM AIN INTERNAL USE ONLY - Event manager already initialized",

    "08503 EVM UEV INTERNAL USE ONLY - Unknown event",

    "08504 EVM NEV INTERNAL USE ONLY - Event not allowed",

    "09001 GCI IBL Illegal buffer length",

    "09003 GCI IVC Invalid command",

    "09005 GCI TMO Command timed-out",

    "09006 GCI MIN Message incomplete",

    "09008 GCI ISN Illegal local session number",

    "09009 GCI NRA No resource available",

    "09010 GCI CLO Session closed",

    "09011 GCI CMC Command canceled",

    "09013 GCI DPL Duplicate name in local name table",

    "09014 GCI NTF Name table is full",

    "09015 GCI NDR Cmd completed, name has active sessions and is now de-registered",

    "09017 GCI STF Local session table full",

    "09018 GCI SOR Session open rejected",

    "09019 GCI INN Illegal name number",

    "09020 GCI CFN Cannot find name called or no answer",

    "09021 GCI NMF Name not found, cannot specify *, or 00H",

    "09022 GCI NUR Name in use on remote adapter",

    "09023 GCI NWD Name was deleted",

    "09024 GCI SEA Session ended abnormally",

    "09025 GCI NMC Name conflict detected",

    "09026 GCI IRD Incompatible remote device",

    "09028 GCI SEN session ended normally",

    "09033 GCI IFB Interface busy",

    "09034 GCI TMC Too many commands outstanding",

    "09035 GCI IAN Invalid adapter number",

    "09036 GCI CDC Command completed during cancel",

    "09037 GCI RNS Reserved name specified",

    "09038 GCI NVC Command not valid to cancel",

    "09255 GCI PND Pending completion",

    "09256 GCI NNF Network not functioning",

    "09257 GCI INP Invalid network pointer",

    "09258 GCI CGA Cannot get address",

    "09259 GCI CRH Cannot resolve hostname",

    "09260 GCI DNC Database name not configured",

    "09261 GCI INI Invalid network interface",

    "09262 GCI INR Network interface not running",

    "09263 GCI OOM Out of memory",

    "09264 GCI INH Invalid handle",

    "09265 GCI SSE Session error",

    "09266 GCI NCF No configuration file",

    "09267 GCI IDL Invalid COM DLL",

    "09268 GCI CCN Cannot connect",

    "09269 GCI TMA Too many arguments",

    "09270 GCI IAL Invalid argument list",

    "09271 GCI AIN Already initialized",

    "09272 GCI NTI Not initialized",

    "09273 GCI TIP Termination in progress",

    "09274 GCI MCE Missing configuration file entry",

    "09275 GCI NCD No COMDLL configuration parameter specified",

    "09276 GCI STO Semaphore timed out",

    "09277 GCI CNL Cancel command error",

    "09278 GCI OOS Out of sessions",

    "09279 GCI EOR Cannot find specified protocol entry",

    "09281 GCI COC Cannot open configuration file",

    "09282 GCI GEN General error",

    "09283 GCI IVL Incorrect version of library",

    "09284 GCI ICK Invalid GCI configuration keyword or parameter",

    "09285 GCI CGF Cannot get flags",

    "09286 GCI INU Network interface not up",

    "09287 GCI NAC Network address conflict",

    "09288 GCI CFP Cannot find protocol",

    "09289 GCI CCS Cannot create socket",

    "09290 GCI CBS Cannot bind socket",

    "09291 GCI CLS Cannot listen on socket",

    "09292 GCI CAC Cannot accept connection",

    "09293 GCI NDL Cannot load any communication DLLs, network may not be installed",

    "09294 GCI CAS Cannot allocate semaphore",

    "09295 GCI 295 NOT USED",

    "09296 GCI CIN Cancel invalid for this COM DLL",

    "09297 GCI DAE DEALLOCATE verb failure",

    "09298 GCI TEE TPENDED verb failure",

    "09299 GCI RWE RECEIVE_AND_WAIT verb failure",

    "09300 GCI SDA SEND_DATA verb failure",

    "09301 GCI DNF Input dbname not found in APPC tables",

    "09302 GCI NLA No LUs available to start a session",

    "09303 GCI AEE ASCII-to-EBCDIC conversion error",

    "09304 GCI TSE TPSTARTED verb failure",

    "09305 GCI ALE ALLOCATE verb failure",

    "09306 GCI UAB Unable to allocate input/output buffers",

    "09307 GCI CMN Communication Manager not running",

    "09308 GCI FLE FLUSH verb failure",

    "09309 GCI SNV Userid/password security not valid",

    "09310 GCI LNN Listen name not previously registered",

    "09311 GCI LNR Listen name not ready to listen",

    "09312 GCI RAE RECEIVE_ALLOCATE verb failure",

    "09313 GCI RAC Listen cancelled",

    "09314 GCI TLM Tranid, local LU, or modename missing",

    "09315 GCI HNM Serverpath specified, but no hostname",

    "09316 GCI SNF Servername not found in server table",

    "09317 GCI NSP Function not fully supported",

    "09318 GCI TNA Host transaction program not available",

    "09319 GCI TNR Host transaction name not recognized",

    "09320 GCI DAP Host transaction abended",

    "09321 GCI CSA Communication Manager abended",

    "09322 GCI SUS Only one task connection allowed for DBWINDOW",

    "09323 GCI TPU Transport provider unavailable",

    "09324 GCI TAU Transport address unavailable",

    "09325 GCI TLF Transport listen failed",

    "09326 GCI TAF Transport accept failed",

    "09327 GCI OSE Operating system error",

    "09328 GCI ALU ATTACH_LU verb failure",

    "09329 GCI ADC ACTIVATE_DLC verb failure",

    "09330 GCI CNS CNOS verb failure",

    "09331 GCI SNI SPX Not Installed",

    "09332 GCI COS Cannot open socket",

    "09333 GCI ILP IPXListenForPacket Failed",

    "09334 GCI ISP IPXSendPacket Failed",

    "09335 GCI SEC SPXEstablishConnection Failed",

    "09336 GCI CNX NDS Context error",

    "09337 GCI OBJ NDS Object error",

    "09338 GCI AXS NDS Access error",

    "09339 GCI SCH NDS Class error",

    "09401 GRP BSI CHECK Failure (GRP BSI): <group page corrupted>",

    "09402 GRP BFL CHECK Failure (GRP BFL): <group page corrupted>",

    "09403 GRP BAP CHECK Failure (GRP BAP): <group page corrupted>",

    "09404 GRP BGP CHECK Failure (GRP BGP): <group page corrupted>",

    "09405 GRP BPP CHECK Failure (GRP BPP): <group page corrupted>",

    "09406 GRP PNA CHECK Failure (GRP PNA): <group page corrupted>",

    "09407 GRP BPT bad page type in allocation page",

    "09408 GRP CFP cycling free page list",

    "09501 SFS BSI CHECK Failure (SFS BSI): <system free list corrupt>",

    "09502 SFS BNP CHECK Failure (SFS BNP): <system free list corrupt>",

    "09503 SFS BPT CHECK Failure (SFS BPT): <system free list corrupt>",

    "09601 IDX BPT CHECK Failure (IDX BPT): <index page corrupted>",

    "09602 IDX BFV CHECK Failure (IDX BFU): <index page corrupted>",

    "09603 IDX BLV CHECK Failure (IDX BLV): <index page corrupted>",

    "09604 IDX BMK CHECK Failure (IDX BMK): <index page corrupted>",

    "09605 IDX BKL CHECK Failure (IDX BKL): <index page corrupted>",

    "09606 IDX BEO CHECK Failure (IDX BEO): <index page corrupted>",

    "09607 IDX DKU CHECK Failure (IDX DKU): <index page corrupted>",

    "09608 IDX SDT CHECK Failure (IDX SDT): <index page corrupted>",

    "09609 IDX KIF CHECK Failure (IDX KIF): <index page corrupted>",

    "09610 IDX WNE CHECK Failure (IDX WNE): <index page corrupted>",

    "09611 IDX LNS CHECK Failure (IDX LNS): <index page corrupted>",

    "09612 IDX BOA CHECK Failure (IDX BOA): <index page corrupted>",

    "09613 IDX NLC CHECK Failure (IDX NLC): <index page corrupted>",

    "09614 IDX IRF Database or object in the database is corrupt (IDX IRF)",

    "09615 IDX IDF Database or object in the database is corrupt (IDX IDF)",

    "09616 IDX RTY Please retry",

    "09617 IDX BKR CHECK Failure (IDX BKR): <index page corrupted>",

    "09701 CHK BAS CHECK Failure (CHK BAS): <page has bad allocation status>",

    "09702 CHK LOP CHECK Failure (CHK LOP): <page has been lost>",

    "09801 PRS TMT Too many tables to join",

    "09802 PRS IST Invalid statistics type",

    "09803 PRS ICO Invalid object to CHECK",

    "09804 PRS MEK Missing EXISTS keyword",

    "09805 PRS CNH Only CLUSTERED HASHED indexes supported",

    "09806 PRS MUK Missing DEFAULT keyword",

    "09807 PRS MDB Missing database name",

    "09808 PRS MTS Missing tablespace name",

    "09809 PRS FUU FOR UPDATE OF not allowed with UNION",

    "09810 PRS FUO FOR UPDATE OF not allowed with ORDER BY",

    "09811 PRS FUP Invalid FOR UPDATE OF clause",

    "09812 PRS SFU SELECT FOR UPDATE must reference a single table",

    "09813 PRS UNA UNION ALL required for all SELECT statements",

    "09814 PRS RCT Result column name can only be specified with top select statement",

    "09815 PRS RCI Result column name must be identifier",

    "09816 PRS ETC Expression is too big",

    "09817 PRS MKY Missing KEY keyword",

    "09818 PRS IPC Invalid primary key column name",

    "09819 PRS CPK Column already defined for primary key",

    "09820 PRS CNN Primary key column must be NOT NULL or NOT NULL WITH DEFAULT",

    "09821 PRS PCN Primary key column not defined",

    "09822 PRS IFK Invalid foreign key name",

    "09823 PRS IFC Invalid foreign key column name",

    "09824 PRS FKA Foreign key <name> already defined",

    "09825 PRS CFK Column already defined for foreign key",

    "09826 PRS FCN Foreign key column not defined",

    "09827 PRS MRK Missing REFERENCE keyword",

    "09828 PRS IRN Invalid reference table name",

    "09829 PRS MFR Missing FOREIGN keyword",

    "09830 PRS ACN At least one column in the foreign key needs to allow NULL value",

    "09831 PRS SRC Self-reference foreign key must have CASCADE delete rule",

    "09832 PRS FDN Foreign key column data type not matching primary key column",

    "09833 PRS FNC Foreign key number of columns not matching primary key",

    "09834 PRS SDN Distinct paths must have same delete rules and cannot be SET NULL",

    "09835 PRS IDR Invalid delete rule",

    "09836 PRS TKF Too many concatenated key fields",

    "09837 PRS MDL Missing DELETE keyword",

    "09838 PRS PND Parent table not defined yet",

    "09839 PRS PTI Parent table in incomplete state",

    "09840 PRS PKA Primary key already specified",

    "09841 PRS PKN Primary key not defined in parent table",

    "09842 PRS EMP Exceed maximum primary key length",

    "09843 PRS ATS Use ALTER TABLE to create self-referencing foreign key",

    "09844 PRS TDS Add foreign key causes table delete-connected to itself",

    "09845 PRS SFD Same column list in different foreign keys cannot have same parent",

    "09846 PRS FRS Foreign key cannot reference system table",

    "09847 PRS ICR Invalid cursor name",

    "09848 PRS OOL Number of operands over system limitation",

    "09849 PRS ISV Invalid server command",

    "09850 PRS IDN Invalid database name",

    "09851 PRS IAR Invalid dbarea name <name>",

    "09852 PRS IAF Invalid dbarea file name",

    "09853 PRS MZK Missing SIZE keyword",

    "09854 PRS ISG Invalid stogroup name <name>",

    "09855 PRS USK Missing USING keyword",

    "09856 PRS ISK Invalid SET type.",

    "09857 PRS SGK Missing STOGROUP Keyword",

    "09858 PRS ASO Invalid ALTER STOGROUP option",

    "09859 PRS ADO Invalid ALTER DATABASE option",

    "09860 PRS IDE Invalid DELETE command",

    "09861 PRS ABO System exit from abort command",

    "09862 PRS NDQ DBAREA filename should not be specified in double quotes",

    "09863 PRS ASL DBAREA size too large",

    "09864 PRS UMI User error number must be greater than 0 and less than 32767",

    "09865 PRS IUC Invalid user error class",

    "09866 PRS MFN Missing foreign key name",

    "09867 PRS MPF Missing FOREIGN or PRIMARY keyword",

    "09868 PRS EFN Foreign key name cannot exceed 18 characters",

    "09869 PRS COU No check option allowed with UNION",

    "09870 PRS VCR View column names required with UNION",

    "09871 PRS CNS Command no longer suppered",

    "09872 PRS TMB Too many booleans in query",

    "09873 PRS MEX Missing Expression before [NOT] IN predicate",

    "09874 PRS ITI Invalid global transaction id",

    "09875 PRS MPT Missing PARTICIPANT keyword",

    "09876 PRS MEN Missing END keyword",

    "09877 PRS DBK Missing DATABASE keyword",

    "09878 PRS MCO Missing COMMA keyword",

    "09879 PRS PTS Missing PARTICIPANTS keyword",

    "09880 PRS BPT Bad protocol name",

    "09881 PRS SLK Missing SLASH keyword",

    "09882 PRS IPN Invalid number of participants",

    "09883 PRS TMU Too many participants specified",

    "09884 PRS NEU Not enough participants specified",

    "09885 PRS OOM Out of memory",

    "09886 PRS BOS Bad option specified",

    "09887 PRS FMB Failure ID must be a positive number non-zero number.",

    "09888 PRS EWT Expecting keyword WITH",

    "09889 PRS IET Invalid failure error type",

    "09890 PRS CDN Event code  must be a positive non-zero number",

    "09891 PRS MIN Missing IN keyword",

    "09892 PRS BES Bad error scope specified.",

    "09893 PRS BEV Bad error event specified.",

    "09894 PRS MCT Missing COUNT keyword",

    "09895 PRS ECP EVERY <n-times> must be a positive non-zero number",

    "09896 PRS MCS Missing CSV keyword",

    "09897 PRS IDS Invalid DB specification",

    "09898 PRS MBA Missing ON, BEFORE or AFTER keyword.",

    "09899 PRS MAL Missing ALL keyword",

    "09900 PRS MTR Missing TRANSACTIONS keyword",

    "09901 PRS MFE Missing FORCE keyword",

    "09902 PRS ISS Invalid SET command",

    "09903 PRS MOT More than one source table specified in the unload/load command",

    "09904 PRS NTB No table should be specified, if the load format is SQL",

    "09905 PRS IFT Invalid load/unload format",

    "09906 PRS NTU No table name(s) specified in unload",

    "09907 PRS ICP Invalid compress option.",

    "09908 PRS MIA Missing AT keyword",

    "09909 PRS MLN Missing LINE number",

    "09910 PRS MDT Missing destination table name",

    "09911 PRS DVN Duplicate variable name",

    "09912 PRS IVE INTO variable already exists",

    "09913 PRS MLD Missing line delimiter",

    "09914 PRS DPS Duplicate PARAMETERS section",

    "09915 PRS NPS PARAMETERS section not allowed here",

    "09916 PRS DLS Duplicate LOCAL section",

    "09917 PRS NLS LOCAL section not allowed here",

    "09918 PRS IPI Invalid indentation in PARAMETERS section",

    "09919 PRS DAS Duplicate ACTIONS section",

    "09920 PRS ILI Invalid indentation in LOCAL section",

    "09921 PRS IAI Invalid indentation in ACTIONS section",

    "09922 PRS UPC Unknown procedure command",

    "09923 PRS BMF BEGIN must be the first one",

    "09924 PRS TMG Too many BEGINs",

    "09925 PRS TME Too many ENDs",

    "09926 PRS NAG No aggregate function",

    "09927 PRS ILN Invalid LOOP name",

    "09928 PRS BVN Bad variable name",

    "09929 PRS MCL Must be a variable",

    "09930 PRS MHP Must have PROCEDURE keyword",

    "09931 PRS UPS Unknown procedure state",

    "09932 PRS CFF Cannot find function handler",

    "09933 PRS MVR Missing VARIABLES keyword",

    "09934 PRS BPN Invalid procedure name",

    "09935 PRS MNM Missing NAME keyword",

    "09936 PRS UVN Undefined variable name",

    "09937 PRS BMP BEGIN keyword must be used before END",

    "09938 PRS IPS Procedure section (name) expected",

    "09939 PRS MIF Missing IF keyword",

    "09940 PRS IOU Invalid ON usage",

    "09941 PRS DLN Duplicate loop name",

    "09942 PRS ULN Unknown loop name",

    "09943 PRS BBC Bad boolean constant",

    "09944 PRS ICI Invalid command indentation",

    "09945 PRS OBS Function <name> is now obsolete",

    "09946 PRS VTT STATIC procedure must be stored first",

    "09947 PRS MSQ Missing SQLERROR keyword",

    "09948 PRS HIH Declare error handler indide an error handler",

    "09949 PRS NRK No RECEIVE keyword here",

    "09950 PRS NSH No SQL HANDLE or FILE HANDLE in PARAMETERS section",

    "09951 PRS MDS Missing keyword DYNAMIC or STATIC after IS",

    "09952 PRS DVC Duplicate values correlation name detected",

    "09953 PRS IVT Event name expected",

    "09954 PRS ITG Trigger name expected",

    "09955 PRS IVP Procedure name expected",

    "09956 PRS MXK Missing EXECUTE keyword",

    "09957 PRS MIV Number of input values does not match number required by",

    "09958 PRS VPP Invalid identifier provided as procedure parameter or part of",

    "09959 PRS MRA Missing RAISE keyword",

    "09960 PRS MVY Missing EVERY keyword",

    "09961 PRS NBA Need BEFORE or AFTER keyword",

    "09962 PRS MVA Missing event action",

    "09963 PRS IVV Invalid values correlation name",

    "09964 PRS MNO Missing OLD or NEW keyword",

    "09965 PRS RED Redundant OLD or NEW keyword",

    "09966 PRS MEA Missing EACH keyword",

    "09967 PRS MRS Missing ROW or STATEMENT keyword",

    "09968 PRS IRF Invalid REFERENCING keyword",

    "09969 PRS BXN Prefixing table name does not match the subject table.",

    "09970 PRS BCN Table name does not match OLD or NEW values correlation name",

    "09971 PRS IVI Invalid identifier",

    "09972 PRS IAG Invalid aggregate",

    "09973 PRS IFU Invalid function",

    "09974 PRS MPB Missing PROCEDURE keyword",

    "09975 PRS ICV Column value not allowed as procedure parameter",

    "09976 PRS NNE Not enough END keyword",

    "09977 PRS MTP Missing terminating right parenthesis after inline procedure",

    "09978 PRS VVN Invalid interval specification",

    "09979 PRS VPM Invalid identifier for procedure parameter",

    "09980 PRS VRI Invalid row id for procedure parameter",

    "09981 PRS MTX Missing TRANSACTION keyword",

    "09982 PRS IEP Invalid grant execute privilege options",

    "09983 PRS MPS Missing PRIVILEGES keyword",

    "09984 PRS ITC Invalid audit category",

    "09985 PRS SSC Administrative server connection required",

    "09986 PRS SAS Invalid START AUDIT SIZE value",

    "09987 PRS IAP Invalid APPEND file number",

    "09988 PRS IKV Invalid KEEP value",

    "09989 PRS DFN Invalid AUDIT directory name",

    "09990 PRS MAI Missing AUDIT name identifier",

    "09991 PRS MSG MESSAGE keyword missing or misspelled",

    "09992 PRS DMM Datatype mismatch.",

    "09993 PRS RNA REFERENCING clause not allowed in FOR EACH STATEMENT trigger.",

    "09994 PRS ARC Keyword AUTORECOMPILE is expected",

    "09995 PRS OPT Keyword ON or OFF is expected",

    "09996 PRS MBS Keyword STATIC is expected",

    "09997 PRS VOT Future time expected for a one-time event",

    "09998 PRS VVE Time element cannot be an expression",

    "09999 PRS VCN Invalid command name",

    "10000 PRS SET Keyword SET is expected",

    "10001 MTH 001 MATH LIB: argument domain error (DOMAIN)",

    "10002 MTH 002 MATH LIB: argument singularity error (SING)",

    "10003 MTH 003 MATH LIB: overflow range error (OVERFLOW)",

    "10004 MTH 004 MATH LIB: underflow range error (UNDERFLOW)",

    "10005 MTH 005 MATH LIB: total loss of precision (TLOSS)",

    "10006 MTH 006 MATH LIB: partial loss of precision (PLOSS)",

    "10101 DSM IMT INTERNAL USE ONLY - Invalid message type",

    "10102 DSM MNF INTERNAL USE ONLY - Message text not found",

    "10103 DSM OOM Out of memory at the database computer (DSM OOM)",

    "10201 KBD KOR INTERNAL USE ONLY",

    "10301 MCI IES INTERNAL USE ONLY - invalid export size",

    "10302 MCI IIS INTERNAL USE ONLY - invalid import size",

    "10303 MCI IAT Invalid architecture type",

    "10401 SQL NLD No local databases",

    "10402 SQL INM Invalid cursor name",

    "10403 SQL CAO Out of memory at the client (SQL CAO)",

    "10404 SQL MSE Describe must follow a successful Select Execute",

    "10405 SQL NDE No Describe information is available for this cursor",

    "10407 SQL BCS Cannot execute a chained cmd with SELECT in bulk execute mode",

    "10408 SQL FCH Fetch backwards not allowed with chained commands",

    "10409 SQL IBF Invalid backup file",

    "10410 SQL NEU Not a recently executed UPDATE",

    "10411 SQL NFQ No fully qualified name",

    "10412 SQL RSV NOT USED",

    "10413 SQL LIP 003 - Fatal SQLBase System Failure (SQL LIP)",

    "10414 SQL CAQ Out of memory at the client (SQL CAQ)",

    "10415 SQL ANT API nested too deep.",

    "10416 SQL STO Out of stack space - command rolled back.",

    "10417 SQL ACN Already connected in non-distributed transaction mode.",

    "10418 SQL ACD Already connected in distributed transaction mode.",

    "10419 SQL CRD Cannot explicitly turn off distributed transaction mode",

    "10420 SQL CSD Cannot start distributed transaction.",

    "10421 SQL COF Cannot open Load or Unload file",

    "10422 SQL FAE Load or unload file already already exists",

    "10423 SQL NNB No name buffer specified",

    "10424 SQL IVN Invalid number of INTO variables",

    "10425 SQL CAX 008 - Out of memory at the database computer (SQL CAX)",

    "10426 SQL FNP Feature not allowed on a procedure cursor",

    "10427 SQL ITH Invalid task handle",

    "10428 SQL SNE SQLTrace not enabled",

    "10429 SQL CNL Invalid Client name",

    "10430 SQL MID Invalid Mail Id",

    "10431 SQL NID Invalid Network Id",

    "10432 SQL AID Invalid Adapter Id",

    "10433 SQL UID Invalid Application Id",

    "10434 SQL IPN Invalid process number",

    "10435 SQL BEV (Incompatible) server does not support attempted function",

    "10436 SQL NPR No permission to access remote files",

    "10437 SQL TNS SQLTrace not supported on this platform",

    "10438 SQL NDT Distributed transactions are not supported by this back-end",

    "10439 SQL DTR Connection Handles are not supported in Distrubuted Transaction mode.",

    "10440 SQL SDT Distributed Transaction cannot be set when Connection Hanldes   exist.",

    "10441 SQL SIZ Restore is over maximum file size (SQL SIZ)",

    "10501 NUM BNP Pointer to number is bad",

    "10502 NUM NLS Length of the number is too small (less than or equal to zero)",

    "10503 NUM NLL Length of the number is too large (greater than 12)",

    "10504 NUM ETS Exponent of the number is too small",

    "10505 NUM ETL Exponent of the number is too large",

    "10506 NUM MNM Number is missing negative marker",

    "10507 NUM BNM Number has bad negative marker",

    "10508 NUM DTS Digit of the number is too small",

    "10509 NUM DTL Digit of the number is too large",

    "10601 MDB NSC INTERNAL USE ONLY - No saved context for restore",

    "10602 MDB COI Cannot open MAIN.INI",

    "10603 MDB XXX Unused",

    "10604 MDB UME User cannot name databases MAIN, please rename this database",

    "10605 MDB MMV SQLBase and MAIN.INI have mismatching versions",

    "10606 MDB ICT 003 - Fatal SQLBase System Failure (MDB ICT)",

    "10607 MDB IDT 003 - Fatal SQLBase System Failure (MDB IDT)",

    "10701 PFS NEF NOT USED",

    "10702 PFS IFH INTERNAL USE ONLY - Invalid file handle",

    "10703 PFS IEN Invalid extent number in MAIN database",

    "10704 PFS IAI NOT USED",

    "10705 PFS IPE INTERNAL USE ONLY - I/O attempted past end-of-file",

    "10706 PFS COV Out of memory at the database computer (PFS COV)",

    "10707 PFS COD Out of memory at the database computer (PFS COD)",

    "10708 PFS CFV Out of memory at the database computer (PFS CFV)",

    "10709 PFS CFD Out of memory at the database computer (PFS CFD)",

    "10710 PFS CAV Out of memory at the database computer (PFS CAV)",

    "10711 PFS CAD Out of memory at the database computer (PFS CAD)",

    "10712 PFS COA Cannot open area file for MAIN database",

    "10713 PFS CEM Out of memory at the database computer",

    "10714 PFS 002 NOT USED",

    "10715 PFS CEF Cannot extend partitioned file",

    "10716 PFS CEE Out of memory at the database computer (PFS CEE)",

    "10717 PFS NPD INTERNAL USE ONLY - Not partitioned database",

    "10718 PFS 001 NOT USED",

    "10719 PFS FDE File does not exist for MAIN database",

    "10720 PFS CAI Cannot allocate initial extent",

    "10721 PFS CDO INTERNAL USE ONLY - Cannot delete open file",

    "10722 PFS CEV Out of memory at the database computer (PFS CEV)",

    "10723 PFS COR Main database tables are corrupt",

    "10724 PFS MDC Incorrect extent table entries in the main database.",

    "10801 SVC CAT Out of memory at the database computer",

    "10802 SVC VNM Main db set up improperly (stored cmd variables not matched)",

    "10803 SVC SNM Main db set up improperly (select col not matched w/stored cmd)",

    "10804 SVC DAN DBAREA <name> already exists or DBAREA not found",

    "10805 SVC DSG Stogroup name <name> already exists",

    "10806 SVC DSA DBAREA <name> already in stogroup",

    "10807 SVC NPD Not partitioned database, command not allowed",

    "10808 SVC SCD Specified DBAREA is associated with stogroup",

    "10809 SVC ECD Specified DBAREA is in use",

    "10810 SVC DCS Specified stogroup has been assigned to the database",

    "10811 SVC FCS Specified stogroup is the default stogroup",

    "10812 SVC ANF DBAREA <name> not found",

    "10813 SVC DNF Database not found",

    "10814 SVC DAE Database <name> already exists",

    "10815 SVC IRS Insufficient raw device space",

    "10816 SVC IFS Insufficient file space",

    "10817 SVC FAE File already exists",

    "10818 SVC FCE File <filename> Creation Failure",

    "10819 SVC IOE Disk Write Failure",

    "10820 SVC CCD INTERNAL USE ONLY",

    "10821 SVC AAE Auditname <name> already exists",

    "10822 SVC FNF File associated with DBAREA not found",

    "10823 SVC MNE MAIN database does not exist",

    "10824 SVC CCM Cannot create Main database",

    "10825 SVC SGN Stogroup name <name> not found",

    "10826 SVC DSO Data stored outside specified area",

    "10827 SVC ANS DBAREA <name> is not in stogroup <name>",

    "10828 SVC DFE Delete file error",

    "10829 SVC IRF Initialization reading failure",

    "10830 SVC IWF Initialization writing failure",

    "10831 SVC DNA Specified DBAREA is not allocable (internal error)",

    "10832 SVC MTF Cannot start another audit, maximum audit files exceeded",

    "10833 SVC MZK Must have SIZE keyword",

    "10834 SVC NOP MAIN database not open to public",

    "10835 SVC TNF Audit does not exist",

    "10836 SVC USC Unknown server command",

    "10837 SVC DNE Database <name> does not exist",

    "10838 SVC PDE Partitioned database is already enabled",

    "10839 SVC PDD Partitioned database is already disabled",

    "10840 SVC PIU Partitioned database in use",

    "10841 SVC IGP Illegal server get parameter",

    "10842 SVC CSA 001 - Undocumented",

    "10843 SVC CSD Commit service is already disabled",

    "10844 SVC CSE Commit service is already enabled",

    "10845 SVC ATE AUDIT file <filename> does not exist",

    "10846 SVC COF Cannot open AUDIT file <filename>",

    "10847 SVC AAA AUDIT <auditname> already active",

    "10848 SVC AFE Audit file <filename> already exists",

    "10849 SVC CCT Unable to create temporary file (failing MAIN database creation)",

    "10850 SVC UCM Unable to connect to the MAIN database",

    "10851 SVC ISC Invalid SQL statement detected (failing MAIN database creation)",

    "10901 MES CLM Cannot locate message file",

    "10902 MES COM Cannot open message file",

    "10903 MES IXC Bad message file: invalid X-coordinate",

    "10904 MES IYC Bad message file: invalid Y-coordinate",

    "10905 MES IMP Bad message file: invalid message parameter",

    "10906 MES ISV INTERNAL USE ONLY - Bad message file: invalid state value",

    "10907 MES IMI Bad message file: invalid message id",

    "10908 MES MMC Bad message file: missing message comment",

    "10909 MES CAM Cannot allocate message table",

    "10910 MES EOF Bad message file: unexpected EOF",

    "10911 MES MEQ Bad message file: missing end quote",

    "10912 MES EEC Bad message file: expected end of comment",

    "10913 MES IES Bad message file: invalid escape sequence",

    "10914 MES MMS Bad message file: missing message string",

    "10915 MES MMV SQLBase and MESSAGE.SQL file have mismatching versions",

    "10916 MES AIN Message table already initialised",

    "11001 HSH CSS Out of memory at the database computer.",

    "11101 APA CNA Out of memory at the database computer",

    "11102 APA OOM Out of memory at the database computer",

    "11103 APA TMB Too many booleans in query",

    "11104 APA CNC Cannot create PLAN_TABLE due to error code: <database sql error code>",

    "11105 APA CNU Cannot update PLAN_TABLE due to error code: <database sql error code>",

    "11201 GFS ICF Fatal SQLBase System Failure (GFS ICF)",

    "11202 GFS IVF Fatal SQLBase System Failure (GFS IVF)",

    "11203 GFS CAV Out of memory at the database computer",

    "11204 GFS CAD Out of memory at the database computer",

    "11205 GFS MAX Attempt to extend file beyond 2 gigabytes",

    "11206 GFS LCM Log Checksum Mismatch (GFS LCM)",

    "11301 CAC CNE Command not properly ended",

    "11302 CAC ICC Invalid catalog command",

    "11303 CAC MTB Missing TBNAME keyword",

    "11304 CAC UIO Unknown input option",

    "11305 CAC ATY AUTHORIRY keyword has been specified",

    "11306 CAC CTR CREATOR keyword has been specified",

    "11307 CAC GEE GRANTEE keyword has been specified",

    "11308 CAC QNS QUALIFIER not supported",

    "11309 CAC TYP TYPE keyword has been specified",

    "11310 CAC UTT Unknown table type",

    "11311 CAC UIT Unknown index type",

    "11312 CAC UOO Unknown output option",

    "11313 CAC OOM Out of memory at the database computer (CAC OOM)",

    "11314 CAC UAO Unknown authority option",

    "11315 CAC UOC Unknown ORDER BY column",

    "11316 CAC SEL Output option is specified more than once",

    "11317 CAC CNS Command not supported",

    "11318 CAC MMI Missing mandatory input parameter",

    "11319 CAC UCT Unknown column type",

    "11320 CAC ITB Invalid character in TBNAME",

    "11321 CAC MCK Missing comma",

    "11322 CAC MAO Missing authority option",

    "11323 CAC NSC No select column",

    "11324 CAC NOB No ORDER BY column",

    "11325 CAC WNA Wild card characters not allowed here",

    "11326 CAC TBN TBNAME keyword has been specified",

    "11327 CAC IXN IXNAME keyword has been specified",

    "11328 CAC SYN SYNNAME keyword has been specified",

    "11329 CAC SCR SYNCREATOR keyword has been specified",

    "11330 CAC OCS ORDER BY column not in select list",

    "11331 CAC MEL Missing equality sign or LIKE keyword",

    "11401 DFS EOF Cannot find End of File for Direct File System file",

    "11402 DFS VMI Cannot get volume mapping info for Direct File System file",

    "11403 DFS VMF Volume is full for Direct File System file",

    "11404 DFS EXP Cannot expand Direct File System file",

    "11405 DFS OSP Out of space for Direct File System file",

    "11406 DFS OOM Out of memory at the database computer",

    "11501 TMP OOM Out of memory in temporary file manipulation",

    "11502 TMP OVF Temporary-file use count overflow",

    "11503 TMP UND Temporary-file use count underflow",

    "11601 DBO CTL Exceeded command time limit.",

    "11602 DBO ICN Invalid client name",

    "11603 DBO IAC Invalid admin command",

    "11604 DBO DRO Distributed read-only transaction not currently supported",

    "11605 DBO SCT Stored command text not available",

    "11606 DBO AWS Invalid OS Averaging window size.",

    "11607 DBO CDR Selected cursor is not active.",

    "11608 DBO IMI Invalid mail id parameter",

    "11609 DBO INI Invalid network id parameter",

    "11610 DBO IAI Invalid adapter id parameter",

    "11611 DBO IUI Invalid application id parameter",

    "11612 DBO OSR Invalid OS sample rate.",

    "11613 DBO USD Unable to shutdown database.",

    "11614 DBO TPD Too many processes on the 6.0 database server.",

    "11615 DBO CVS Command or operation is valid for multi-user servers only",

    "11616 DBO CNS NOT USED",

    "11617 DBO SPE Stored Procedure already exists",

    "11618 DBO EFE External function <name> already exists.",

    "11701 PRS NKC This is not a known update statistics column.",

    "11702 PRS QNA Qualified names are not permitted in update statistics.",

    "11703 PRS IOV Invalid OVERWRITE option",

    "11704 PRS ICF Invalid CONTROL option",

    "11704 PRS IUO Invalid UNLOAD option",

    "11705 PRS INT Invalid INTO clause",

    "11706 PRS XDL Invalid object to LOCK or UNLOCK",

    "11707 PRS ISF Invalid SqlWindows function",

    "11708 PRS NFN No load/unload filename has been specified.",

    "11709 PRS NOV No output variables for FETCH section",

    "11710 PRS RVM Return value missing",

    "11711 PRS SFL Unload/load file name and Message Log file name are same.",

    "11712 PRS NLF No Load/Unload Message Log filename has been specified.",

    "11713 PRS SND START AT clause is not supported for DIF format.",

    "11714 PRS MLR Missing the keyword REFERENCING or left parenthesis",

    "11715 PRS NSP Database Events are not supported in this version.",

    "11716 PRS NUL Empty message received by the parser.",

    "11717 PRS IEV Event name expected",

    "11718 PRS EFK Expected FUNCTION keyword",

    "11719 PRS IRT Invalid return data type",

    "11720 PRS EDT Invalid or missing external data type",

    "11721 PRS UDT NOT USED",

    "11722 PRS BFN Invalid or missing function name",

    "11723 PRS MMC Missing expected colon (:)",

    "11724 PRS BLN Missing or invalid library name",

    "11725 PRS MLC Missing library name clause",

    "11726 PRS MMN Missing or misspelled NAME keyword",

    "11727 PRS BFI Invalid function name",

    "11728 PRS MMO Missing or misspelled ORDINAL keyword",

    "11729 PRS ION Missing or invalid ordinal number",

    "11730 PRS MPW Missing or misspelled PROCESS keyword",

    "11731 PRS MTW Missing or misspelled THREAD keyword",

    "11732 PRS ESS Expected SEPARATE or SAME keyword",

    "11733 PRS EXF External functions are not supported in this environment",

    "11734 PRS IEF Disallowed name <name> used as external function name",

    "11735 PRS IQC Invalid Sequence Column format",

    "11736 PRS NAS No Attributes Specified",

    "11737 PRS IDA Invalid Database Attribute specified.",

    "11738 PRS IDV Invalid Database Attribute Value.",

    "11739 PRS IAT Invalid Alter Trigger option",

    "11740 PRS EFT Expecting the keywords EXTERNAL FUNCTION or TABLE.",

    "11741 PRS ICT Invalid CALLSTYLE option.",

    "11742 PRS NOA Nothing altered",

    "11743 PRS TOR Create Trigger ORDER value invalid",

    "11744 PRS LTL Identifier too long",

    "11745 PRS SPN Separate process execution not allowed in the 16 bit servers.",

    "11746 PRS PCT Primary key column's datatype cannot be a LONG VARCHAR",

    "11747 PRS MST Expecting STRING keyword.",

    "11748 PRS IDT Invalid or missing internal data type",

    "11901 PST 001 Not enough available stack space for psort",

    "11902 PST 002 Stack overflow in sort",

    "11903 PST 003 Segment length too large",

    "11904 PST 004 Attempt to send record to sort already terminated",

    "11905 PST 005 Insufficient memory available",

    "11906 PST 006 Allocation of psort data stack failed",

    "11907 PST 007 Allocation of sort work area failed",

    "11908 PST 008 Space exhausted while writing work file",

    "11910 PST 010 Error in file read",

    "11911 PST 011 Temporary file name too long",

    "11912 PST 012 Stack overflow in calling psort",

    "11915 PST 015 Programming error #2 in pstsio.c",

    "11917 PST 017 Cannot allocate memory for sorting",

    "11919 PST 019 Couldn't get memory for workfile input buffer",

    "11920 PST 020 Couldn't get memory for workfile output buffer",

    "11922 PST 022 Couldn't open working file for writing",

    "11923 PST 023 Couldn't open working file for reading",

    "12001 CFO MSK Missing SIZE keyword",

    "12002 CFO MSZ Missing/Inappropriate SIZE value",

    "12003 CFO MDK Missing DIR keyword",

    "12004 CFO MDR Missing DIR value",

    "12005 CFO FAE Segment File already exists.",

    "12006 CFO OPE Error Opening load/unload or backup/restore segment file.",

    "12007 CFO LTL Line Too Long",

    "12008 CFO MPK Missing FILEPREFIX keyword",

    "12009 CFO MPX Missing FILEPREFIX value",

    "12010 CFO NFS Not enough file segments",

    "12011 CFO CAM Cannot allocate memory",

    "12012 CFO DBS Cannot get database size for testing",

    "12101 GBS 001 Couldn't get memory for file structure",

    "12102 GBS 002 Couldn't get memory for file buffer",

    "12103 GBS 003 Seek from end of file not supported",

    "12201 TRC CCF Cannot create file, <filename>",

    "12301 DMN CAD 008 - Out of memory at the database computer (DMN CAD)",

    "12302 DMN BIP Internal error: Invalid interval parameter passed in to Daemon",

    "12401 TLE REG Could Not Provide Registration Handle",

    "12402 TLE LNK Register Could Not Allocate Link Structure",

    "12403 TLE TSK Register Could Not Allocate Task Structure",

    "12404 TLE TLK Register Could Not Allocate Talk Structure",

    "12405 TLE CUV Register Could Not Allocate Cursor Vector",

    "12406 TLE CMD Register Could Not Allocate Command Buffer",

    "12407 TLE CIS Could Not Allocate Connect Info Sturcture",

    "12408 TLE SIS Could Not Allocate Session Info Structure",

    "12409 TLE WKB Register Could Not Allocate Work Buffer",

    "12410 TLE 010                                                                                                                                                                                         /*        MsgTxt:",

    "12411 TLE TNR Task Not Registered To The Engine",

    "12412 TLE TIH Task Invalid Handle",

    "12413 TLE TRE Task Reentrancy Error",

    "12414 TLE HRE Handle Reentrancy Error",

    "12415 TLE SPE Spool File Exists, Instructed Not To Create",

    "12416 TLE ASE Allocated Space Error - Not Enough To Perform Operation",

    "12417 TLE FTS Failed To Set",

    "12418 TLE BNL Block Not Large Enough to Hold Data",

    "12419 TLE BTL Block Too Large. Incorrect Size.",

    "12420 TLE 020                                                                                                                                                                                         /*        MsgTxt:",

    "12421 TLE CNA Connection Not Available",

    "12422 TLE OPF Error Openeing Output File",

    "12423 TLE AFB Error Allocation Fetch Buffer",

    "12424 TLE AWB Error Allocation Work Buffer",

    "12425 TLE UAB Unable To Allocate Buffer",

    "12426 TLE BNA Buffer Not Available",

    "12427 TLE CNR Callback not Registered",

    "12428 TLE STS Size Too Small",

    "12501 SPE CLL Cannot load libarary <name>",

    "12502 SPE GPA Cannot get address for external function <name>",

    "12503 SPE RTL Returned string too long.",

    "12504 SPE EFE Error number <number> occurred in external function <name>.",

    "12505 SPE RSL Receive string too long.",

    "12601 SEQ USA Uninitialized Sequence Access.",

    "12602 SEQ OOM Out Of Memory at the database computer.",

    "12701 MTS TGV Failure on getting Thread Local Storage.",

    "12702 MTS TSV Failure on setting Thread Local Storage.",

    "12703 MTS CSM Out of memory at the client (MTS CSM)",

    "12801 NDS NOE Cannot find user object in Directory Schema",

    "12802 NDS NOA Cannot find attribute definition in Directory Schema.",

    "12803 NDS NOC Cannot find class definition in Directory Schema.",

    "12804 NDS AEX Attribute definition already exists in Directory Schema.",

    "12805 NDS CEX Class definition already exists in Directory Schema.",

    "12806 NDS OOM Ran out of memory to allocate buffer for Dir. Services operation.",

    "12807 NDS INP Invalid password.",

    "12808 NDS NOR No rights to define new atributes or classes in Schema.",

    "12809 NDS ERR Directory Services returned error.",

    "12810 NDS ECC Directory Services Error Context Creation.",

    "12901 EXF CLL Load Library of <name> failed with error <error>.",

    "12902 EXF GPA Cannot get address for external function <name>",

    "12903 EXF RTL Returned/Receive string too long.",

    "12904 EXF EFE Error number <number> occurred in external function <name>.",

    "12905 EXF CAH Could not allocate HSTRING datatype.",

    "12906 EXF DND External function data does not meet the DATE/TIME format",

    "12907 EXF CFL Free Libarary of <name> failed with error <error>.",

    "12908 EXF CAO Cannot get address for external function ordinal <number> in DLL name <name>",

    "12909 EXF UEE Unhandled exception <code> encountered in the function <name>",

    "12910 EXF CAM EFHost couldn't allocate memory for the function <name>. OS error code is <code>",

    "12911 EXF RME Receive memory exceeded the limit <limit> for the function <name>",

    "12912 EXF CSS INTERNAL USE ONLY -- Error in computing shared memory size",

    "12913 EXF CNS INTERNAL USE ONLY -- Could not allocate internal semaphore",

    "12914 EXF ECD EFDaemon came down while executing the function <name>",

    "12915 EXF CDS Couldn't deallocate memory just before an EF execution. OS error code is <code>",

    "12916 EXF CAS Couldn't allocate memory just before an EF execution. OS error code is <code>",

    "12917 EXF CFD Couldn't find the executable <name>",

    "12918 EXF FSD Failed to start <name>",

    "12919 EXF FSE Failed to start EFDaemon. OS error code is <code>",

    "12920 EXF CMR Couldn't map receive parameter shared memory. Error code is <code>",

    "12921 EXF URP Unhandled exception <code> encountered in receive processing of  the  function <name>",

    "12922 EXF IER Internal error <code> encountered in receive processing of  the  function <name>",

    "12923 EXF CGA Cannot get address for a routine in SWINDOW DLL",

    "12924 EXF CFH INTERNAL USE ONLY -- Could not find the handle to EFDaemon",

    "12925 EXF CLS Could not load SWINDOW DLL",

    "12926 EXF DOV A receive parameter overran other parameter(s) in function <name>",

    "12927 EXF DNI A datatype <value> is not implemented in the function <name>",

    "12928 EXF EDC External function daemon crashed while executing the function <name>",

    "12929 EXF FED Fatal error <code> encountered while communicating with the external function daemon",

    "12930 EXF HFB EFHost.EXE file format is bad; fuction name is <name>",

    "12931 EXF HNF EFHost.EXE file could not be found; fuction name is <name>",

    "12932 EXF EOE External function daemon reported OS error code <code>; function name is <name>",

    "12933 EXF UCD Unhandled exception <code> encountered during execution of a function in Centura DLL",

    "12934 EXF NNA NULL value being passed for a numeric datatype in <name>."

   };

}
