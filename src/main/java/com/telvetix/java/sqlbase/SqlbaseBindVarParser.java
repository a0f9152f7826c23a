package com.telvetix.java.sqlbase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.StringTokenizer;

//	*********************************************************************
//				SqlbaseBindVarParser.java
//	*********************************************************************
//
//	This class scans through a SQL statement to replace all
//	occurrances of the '?' character with ':n', where n increases
//	according to its position in the SQL string.
//

public class SqlbaseBindVarParser
{
	// state machine definitions

	static final int	ST_IDLE				= 0;
	static final int	ST_FOUND_SINGLE			= 1;
	static final int	ST_ESCAPE			= 2;
	static final int	ST_FOUND_DOUBLE			= 3;
	static final int	ST_START_SKIPPING		= 4;
	static final int	ST_FOUND_SINGLE_TWICE		= 5;
	static final int	ST_FOUND_DOUBLE_TWICE		= 6;

	/**
	 * Shared by processQuote and processDouble; parseString resets it to ST_IDLE before each scan.
	 */
	int			state 				= 0;

	// members

	DataInputStream 	dis;
	ByteArrayInputStream 	bis;

	DataOutputStream	dos;
	ByteArrayOutputStream	bos;

	String			errInit 	= "initialization: ";
	String			errProcess 	= "processing bind variable string: ";
	String			errQuote 	= "Quoted token: ";
	String			errOutput 	= "can't retrieve parsed sql string: ";

	int 			avail;
	String 			sqlString;
	String 			parsedString;
	Object[]		bindedTokens;

	byte 			currentByte;
	/**
	 * The count of this parser's last string; each initParser call resets it.
	 */
	int 			bindNum;


	/**
	 * Only stores the string and resets the parser state; it does not parse.
	 */
	public void SqlbaseBindVarChar (String sqlString)
						throws SQLException
	{
		this.sqlString = sqlString;

		try {
			initParser ();
		} catch (java.io.IOException e) {
			throw new SQLException (errInit + e.toString());
		}	
	}

		
	private void initParser () throws java.io.IOException
	{
		state = ST_IDLE;
		bindNum = 0;

		bis = new ByteArrayInputStream (sqlString.getBytes());
		dis = new DataInputStream (bis);

		bos = new ByteArrayOutputStream (256);
		dos = new DataOutputStream (bos);

	  	// Fixes the loop bound to the byte count of the SQL text; nested readers still take bytes
	  	// from the same stream.
	  	avail = dis.available();

	        parsedString = null;
	        bindedTokens = null;
	}

	

	public String parseString (String sqlString) throws SQLException
	{
		this.sqlString = sqlString;

		try {
			initParser ();
		} catch (java.io.IOException e) {
			throw new SQLException (errInit + e.toString());
		}	

		return parseString ();
	}


	public String getParsedString ()
	{
		return parsedString;
	}


	public int getBindCount ()
	{
		return bindNum;
	}



	// This routine basically just scans for a '?'.  It can
	// skip character constants and double quotes.
	public String parseString () throws SQLException
	{
		state = ST_IDLE;

		try {
			// Bytes consumed inside quotes do not advance i, so the loop can run past the end; the
			// resulting EOF is caught below.
			for (int i=0; i<avail; i++) {

				currentByte = dis.readByte();

				// Each '?' becomes ':' and the running count, e.g. the third '?' is written as
				// ":3".
				if (currentByte == '?') {
					bindNum++;
					Integer iBindNum = new Integer (bindNum);
					dos.writeByte(':');
					for(int j=0; j < iBindNum.toString().length();j++){
						dos.writeByte((byte)iBindNum.toString().charAt(j));
					}

				} else if (currentByte == '\'') {
					dos.writeByte (currentByte);
					processQuote ();

				} else if (currentByte == '"') {
					dos.writeByte (currentByte);
					processDouble ();

   	  			} else if (currentByte == '\\') {
          				dos.writeByte('\\');
          				// The byte after a backslash is copied unchanged, so an escaped quote or
          				// '?' is not treated as special.
          				currentByte = dis.readByte();
          				dos.writeByte(currentByte);
   	
				} else {
					dos.writeByte (currentByte);
				}
			}

		} catch (java.io.IOException e) {

			// EOF with no bytes left in the stream only marks the end of input; any other
			// IOException is reported.
			if (bis.available() > 0) {
				throw new SQLException (errProcess + e.toString());
			}
		}

		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		try {
			dos.flush ();
			sb.append (new String (bos.toByteArray()));
		} catch (java.io.IOException e) {
			throw new SQLException (errOutput + e.toString());
		}

		parsedString = sb.toString ();

                setUpBindedToColumns();  //calling this method to populate the
                //bindedTokens array based on the prepare string parsedString.
                //Entry n-1 holds the token found two positions before ":n",
                //or an empty string if there is none.
		
		return parsedString;
	}

        //Its purpose is to populate an object array based on the prepare string, it
        //is called internally by parseString()
        private void setUpBindedToColumns()
        {
        	//put the parsedString into a token array
		StringTokenizer tokenizer = new StringTokenizer(parsedString, " \t\n\r");   
                // The text is split on whitespace only, so ":2" is found only when it stands as
                // its own token.
                Object[] tokens = new Object[tokenizer.countTokens()];
                
                int index = 0;
                while (tokenizer.hasMoreElements())
                	tokens[index++] = tokenizer.nextElement();
                
                int n = getBindCount();
                if(n > 0)
                	bindedTokens = new Object[n];
                // the search for each bind number continues after the previous one
                index = 0;
                // index moves past each match, so every ":n" search starts after the previous one.
                for(int j = 0; j < n; j++, index++){	
                	int start = index;
                	while(index < tokens.length){
                		//if we find ":bindnum", take the element two before it (column name)
                		if(((String)tokens[index]).equals(":" + (j+1))){
                			// For "a = :1" the saved token is "a"; with fewer than two earlier
                			// tokens an empty string is stored.
                			if(index > 1)
                				bindedTokens[j] = tokens[index-2];
                			else
                				bindedTokens[j] = new String("");
                			break;
                		}
                		index++;
                	}
                	// not found as its own token: the next search starts where this one did
                	if (index == tokens.length)
                		index = start - 1;
                }
 		
        }
	

	/**
	 * Copies a single-quoted literal to the output, starting after the opening quote, so a '?'
	 * inside it is not numbered.
	 */
	private void processQuote () throws SQLException
	{
		state = ST_FOUND_SINGLE;

		try {

			while (true) {

				currentByte = dis.readByte();

				if (currentByte == '\'') {
					dos.writeByte (currentByte);
					if (state == ST_FOUND_SINGLE) {
						break;
					} else if (state == ST_START_SKIPPING) {
						state = ST_FOUND_SINGLE_TWICE;
					}

				} else if (currentByte == '\\') {
					// A backslash inside single quotes is written out doubled.
					dos.writeByte('\\');
					dos.writeByte('\\');

				} else {

					dos.writeByte (currentByte);

					if (state == ST_IDLE) {
						state = ST_START_SKIPPING;
					} 

					if (state == ST_FOUND_SINGLE_TWICE) {
						break;
					}
				}
			}

		} catch (java.io.IOException e) {

			// EOF ends the literal without error only in ST_FOUND_SINGLE_TWICE; in any other state
			// it is an error.
			if (state == ST_FOUND_SINGLE_TWICE) {
				return ;	// found EOF, not '\''

			} else {
				throw new SQLException (errProcess + 
								"Single " + 
								errQuote +
								e.toString());
			}
		}

		state = ST_IDLE;
	}


        public String getBindedToColumnName(int bindNumber)throws SQLException        
        {
                if (bindedTokens==null)
                	return null;
                else {
                	// bindNumber is 1-based; 0 or a value above the bind count throws
                	// ArrayIndexOutOfBoundsException.
                	return (String)bindedTokens[bindNumber-1];
                }
        }

	
	/**
	 * Copies a double-quoted identifier, stopping at the first unescaped '"'.
	 */
	private void processDouble () throws SQLException
	{
		state = ST_FOUND_DOUBLE;

		try {

			while (true) {

				currentByte = dis.readByte();

				if (currentByte == '"') {
					dos.writeByte (currentByte);
					if (state == ST_FOUND_DOUBLE) {
						break;
					}

				} else if (currentByte == '\\') {
	          			dos.writeByte('\\');
	          			currentByte = dis.readByte();
	          			dos.writeByte(currentByte);
	   	
				} else {

					dos.writeByte (currentByte);
				}
			}

		} catch (java.io.IOException e) {

			// In this method state stays ST_FOUND_DOUBLE, so an EOF always ends up as a
			// SQLException.
			if (state == ST_FOUND_SINGLE_TWICE) {
				return ;	// found EOF, not '"'

			} else {
				throw new SQLException (errProcess + 
								"Double " + 
								errQuote +
								e.toString());
			}
		}
	}


} // end class
