/*
 * Bundles compiled select information with a column header and a column label; the three-argument
 * constructor calls all three setters, while the empty one leaves every field null. The buffers
 * are stored by reference, so later changes by the caller show through.
 */
package com.telvetix.java.sqlbase;

public class SqlbaseSelectDescriptor {

    private SqlbaseCompileSelectInfo csi;
    private StringBuffer columnHeader;  //column name header
    private StringBuffer columnLabel;	//column label

    public SqlbaseSelectDescriptor(SqlbaseCompileSelectInfo csi, StringBuffer header, StringBuffer label){
	setCSI(csi);
	setColumnHeader(header);
    	setColumnLabel(label);
    } /* end of constructor */

    public void setCSI(SqlbaseCompileSelectInfo csi){
	this.csi = csi;
    }

    public void setColumnHeader (StringBuffer csh){
	columnHeader = csh;
    }

    public void setColumnLabel (StringBuffer csl){
	columnLabel = csl;
    }

    public SqlbaseSelectDescriptor (){
    }


} /* end of class */
