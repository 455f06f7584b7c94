package app.color;

import javax.swing.ComboBoxModel;

/**
 * Combo box model wrapping a parent model with an index mapping to it.
 */
public interface ChainedComboBoxModel<E>
{
	// ------------------------------------------------------------- METHODS


	/** Return model accessed for original parent model information. */
	public ComboBoxModel<E> getParentModel();
	

	/** Set model accessed for original parent model information. */
	public void setParentModel( ComboBoxModel<E> parentModel );


	/** Translate from model index to parent model index. */
	public int toParentIndex( int index );
	

	/** Translate from parent model index to model index. */
	public int toChildIndex( int index );
	

	/** Return index map on level applied to parent model. */
	public int[] getIndexMap();
	

	/** Set index map on level applied to parent model. */
	public void setIndexMap( int[] newIndexMap );
	
} // ChainedComboBoxModel
