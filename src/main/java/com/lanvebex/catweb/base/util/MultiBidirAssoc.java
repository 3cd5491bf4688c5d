package com.lanvebex.catweb.base.util;

import java.util.Vector;

/**
 * Multi Bidirectional Association Object Couple (Key,Val).
 * A Multi Bidirectional Association can associate a Key to
 * several values.</br>   
 * MultiBidirAssoc is implemented using 3 major data structures: </br>
 * Keys Vector : Unique List of all the Keys.</br>
 * Values Vector : Unique List of all the Values.</br>
 * Bidirectional Association Matrix: TRUE if a key is associated to a value, FALSE otherwise.</br>
 * The [row][col] matrix entry denotes the Key[row] - Value[col] association.
 * If TRUE, Key[row] has value Valu[col] in its associated values</br>
 */

public class MultiBidirAssoc
{
  /**
   * Rows are keys and columns are values. nKey and nVal count the rows and columns in use, and
   * vKey and vVal hold the objects at those indices.
   */
  private boolean [][]    assocTab;
  private Vector    vKey,vVal;
  private int       nKey,nVal; 
  private int       capaKey;
  private int       capaVal;
  private int       capacityIncrement;

/**
 *  Construct a MultiBidirAssoc with initial capacity for accepting initialCapacity keys,
 *  and initialCapacity values; the key and value vectors grow by capacityIncrement.
 *	The bidirectionnal association matrix is a square a size of initialCapacity * initialCapacity 
 */
  private MultiBidirAssoc( int initialCapacity, int capacityIncrement )
  {
    capaKey = initialCapacity;
    capaVal = initialCapacity;
    this.capacityIncrement = capacityIncrement;
    assocTab = new boolean[capaKey][capaVal];
    vKey = new Vector(capaKey,this.capacityIncrement);
    vVal = new Vector(capaVal,this.capacityIncrement);
    nKey = 0;
    nVal = 0;
  }
  
  
/**
 *  Construct a MultiBidirAssoc with initial capacity for accepting initialCapacity keys,
 *  and initialCapacity values.
 *	The bidirectionnal association matrix is a square a size of initialCapacity * initialCapacity 
 */
  public MultiBidirAssoc( int initialCapacity )
  {
    // Vectors grow by twice the initial capacity, while the matrix doubles independently in
    // associate.
    this( initialCapacity, 2 * initialCapacity );
  }


/**
 *  Construct a MultiBidirAssoc with initial capacity for accepting 16 keys,
 *  and 16 values.
 *	The bidirectionnal association matrix is a 16 * 16 square  
 */
  public MultiBidirAssoc()
  {
    this( 16 );
  }

  
/**
 *  Associates value <i>v</i> to key <i>k</i>. Both key and values may even exist.
 */
  public void associate( Object k, Object v )
  {
    // Matrix maximum capacity for Keys and Values; we must 
    // previously equals to those of assocTab;
    int keyCapa = capaKey;
    int valCapa = capaVal;
    
    // Lookup uses equals, so equal keys share one row.
    int keyIndx = vKey.indexOf( k );
    
    if ( keyIndx < 0 )
    {
      vKey.addElement( k );
      keyIndx = nKey;
      nKey++;
      // Doubles only when the count goes past capacity, which is one add at a time. A capacity of
      // 0 becomes 1.
      if ( nKey > capaKey )
      {
        keyCapa = Math.max( keyCapa * 2, 1 );
      }
    }
    
    int valIndx = vVal.indexOf( v );
    
    if ( valIndx < 0 )
    {
      vVal.addElement( v );
      valIndx = nVal;
      nVal++;
      if ( nVal > capaVal )
      {
        valCapa = Math.max( valCapa * 2, 1 );
      }      
    }
    
    boolean [][] newAssocTab;

    // if both capacities have to be increased,
    // then we must build a brand new intermediate matrix
    // and update the old one when existing informations
    // since the matrix has been built as an array of an array.
    //
    // if only one capacity should be increased,
    // then the unchanged size dimension can be build
    // from the existing one thanks to a shallow copy of objects.
    
    if ( valCapa > capaVal )
    {
       // A wider column count forces a full copy of every row; growing only the key count reuses
       // the existing row arrays below.
       newAssocTab = new boolean[keyCapa][valCapa];
       
       // Recopy all the old entries of the matrix
        for ( int i=0; i< assocTab.length; i++ ) 
        {
          for ( int j=0; j< assocTab[0].length; j++ ) 
          {
            newAssocTab[i][j] = assocTab[i][j];
          }
        }
       
       capaKey = keyCapa;
       capaVal = valCapa;
       assocTab = newAssocTab;
    }
    else
    {
      if ( keyCapa > capaKey )
      {
        newAssocTab = new boolean[keyCapa][];
      
        // Recopy old values ( Arrays )
        for ( int i=0; i< assocTab.length; i++ )
        {
          newAssocTab[i] = assocTab[i];
        }
        // Allocate the new rows
        for ( int i=assocTab.length; i< keyCapa; i++ )
        {
          // New rows must use the current column width; valCapa equals capaVal on this branch.
          newAssocTab[i] = new boolean[valCapa];
        }
        
        capaKey = keyCapa;
        assocTab = newAssocTab;
      }
    }
    
    // eventually existing assoc will be flagged true
    assocTab[keyIndx][valIndx] = true;
  }


/**
 *  Returns all associated keys as a Vector
 */
  public Vector keys()
  {
    return (Vector) vKey.clone();
  }

/**
 * Returns all associated values as a Vector
 */
  public Vector values()
  {
    return (Vector) vVal.clone();
  }
  

/**
 * Returns all value associated to key <i>k</i>
 */
  public Vector associatedValues( Object k )
  {
    int keyIndx = vKey.indexOf(k);
    
    if ( keyIndx < 0 )
    {
      return null;
    }
    
    Vector v = new Vector();
    
    for ( int j=0; j<nVal; j++ )
    {
      if ( assocTab[keyIndx][j] )
      {
        v.addElement( vVal.elementAt(j) );
      }
    }
    
    return v;
  }


/**
 * Returns all keys associated to value <i>v</i>
 */
  public Vector associatedKeys( Object v )
  {
    int valIndx = vVal.indexOf(v);
    
    if ( valIndx < 0 )
    {
      return null;
    }
    
    Vector k = new Vector();
    
    for ( int j=0; j<nKey; j++ )
    {
      if ( assocTab[j][valIndx] )
      {
        k.addElement( vKey.elementAt(j)  );
      }
    }
    
    return k;
  }


/**
 * Removes Key <i>k</i> from the association Matrix.
 */
  public boolean removeKey( Object k )
  {
    int keyIndx = vKey.indexOf(k);
    
    if ( keyIndx < 0 )
    {
      return false;
    }
    
    vKey.removeElementAt( keyIndx );
    
    // Shift all other rows of the assoc Matrix
    for ( int i = keyIndx; i<nKey-1; i++)
    {
      // Rows are shared references after the shift, and the freed last slot gets a fresh array so
      // the two do not alias.
      assocTab[i] = assocTab[i+1];
    }
    
    // Set next entry free
      assocTab[nKey-1] = new boolean[capaVal];
    
    nKey--;
    
    return true;
  }
  
  
/**
 * Removes Value <i>v</i> from the association Matrix.
 */
  public boolean removeValue( Object v )
  {
    int  valIndx = vVal.indexOf(v);
    
    if ( valIndx < 0 )
    {
      return false;
    }
    
    vVal.removeElementAt( valIndx );
    
    for ( int i = 0; i<nKey; i++)
    {
      // Shift cols of the assoc Matrix
      for ( int j = valIndx; j<nVal-1; j++)
      {
        // Only rows below nKey are shifted; rows past nKey should already hold no entries.
        assocTab[i][j] = assocTab[i][j+1];
      }
      // Unset last value for this line
      assocTab[i][nVal-1] = false;
    }
    

    // Decrement nVal    
    nVal--;
    
    return true;
  }
  
  
/**
 * Removes the association between key <i>k</i> and value <i>v</i>.
 * A key or a value left without any association is removed too.
 */
  public boolean removeAssoc( Object k, Object v )
  {
    int keyIndx = vKey.indexOf(k);
    
    if ( keyIndx < 0 )
    {
      return false;
    }
    
    int valIndx = vVal.indexOf(v);
    
    if ( valIndx < 0 )
    {
      return false;
    }
    
    // delete the association
    assocTab[keyIndx][valIndx] = false;

    // i and j are checked after any removeKey. If the key was removed, the rows have shifted, and
    // the value check below covers the remaining rows, which is still correct because the removed
    // row had no entries left.
    int i = 0,j = 0;
    
    // find whether the associated Key still has more associations
    for ( ; j< nVal; j++) { 
       if ( assocTab[keyIndx][j] ) { 
          break;
       }
    }
    
    // if not remove the Key from the Key's Vector

    if ( j >= nVal)
    {
       removeKey( k );
    }

    // find whether the associated Value still has more associations
    for ( ; i< nKey; i++) { 
       if ( assocTab[i][valIndx] ) { 
          break;
       }
    }

    // if not remove the Value from the Value's Vector
    if ( i >= nKey)
    {
       removeValue( v );
    }
    
    return true;
  }  

  
/**
 * Returns the String representation of this MultiBidirAssoc
 * The returned String represents the association matrix
 */
  public String toString()
  {
    // 8 is the column width in characters; longer labels are truncated.
    return toString( 8 );
  }


  // Return String represenation of the assoc Matrix
  public String toString( int tabulation )
  {
    String sep = "| ";
    StringBuffer sstr = new StringBuffer();
    StringBuffer blk  = new StringBuffer();
    StringBuffer trc  = new StringBuffer();

    String str;
    int len,i,j;

    // loop that build blank and asociation array
    for ( j=0; j<tabulation; j++ )
    {
      blk.append(" ");
      // The association mark is centred: with width 8 it falls at position 4.
      if ( j==tabulation/2 )
      {
        trc.append( "X" );
      }
      else
      {
        trc.append( " " );
      }          
    }

    sstr.append( "\n" +  blk);
    
    for ( j=0; j<nVal; j++ )
    {
      sstr.append( sep );
      str = vVal.elementAt(j).toString();
      len = str.length();
      if ( len <= tabulation )
      {
        sstr.append( str );
        for ( i=len; i<tabulation; i++ )
        {
          sstr.append( " " );
        }
      }
      else
      {
        sstr.append( str.substring( 0,tabulation ) );
      }
    }

    sstr.append( "\n" );

    // loop that builds the line labels and line association
    for ( j=0; j<nKey; j++)
    {
      str = vKey.elementAt(j).toString();
      len = str.length();
      if ( len <= tabulation )
      {
        sstr.append( str );
        for ( i=len; i<tabulation; i++ )
        {
          sstr.append( " " );
        }
      }
      else
      {
        sstr.append( str.substring( 0,tabulation ) );
      }
      for ( i=0; i< nVal; i++)
      {
        sstr.append( sep );
        if ( assocTab[j][i] )
          sstr.append( trc );
        else
          sstr.append( blk );
      }
      sstr.append( "\n" );
    }

    return sstr.toString();
  }
}
