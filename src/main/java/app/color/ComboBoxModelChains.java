/*
 * Static helpers that move indices and model lookups along a chain of combo box models, where each
 * chained model wraps a parent and maps its own indices to the parent's. Unwrapping walks toward
 * the root, converting the index with toParentIndex at each level. Wrapping first collects the
 * chain, then applies toChildIndex from the level nearest the root back to the starting model.
 * findModelOfType walks parents until a model's class fits the search type.
 */
package app.color;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;

/**
 * Support for the operations on model hierarchies with index mapping.
 */
public class ComboBoxModelChains
{
	/** Recursively unwrap model index for certain placed model. */
	public static <E> int unwrapIndexForType( ComboBoxModel<E> model,
												int index,
												Class<?> searchType )
	{
		// A match on the current model stops the walk with the index as it is; a non-chained model
		// without a match gives -1.
		if ( searchType.isAssignableFrom( model.getClass() ) )
			return index;
		if ( !(model instanceof ChainedComboBoxModel) )
			return -1;
		index = ((ChainedComboBoxModel<E>)model).toParentIndex( index );
		return unwrapIndexForType( ( (ChainedComboBoxModel<E>)model ).getParentModel(), index, searchType );
	}


	/** Recursively unwrap model indices for last parent. */
	public static <E> int unwrapIndex( ComboBoxModel<E> model,
			int index )
	{
		if ( !(model instanceof ChainedComboBoxModel) )
			return index;
		index = ((ChainedComboBoxModel<E>)model).toParentIndex( index );
		return unwrapIndex( ( (ChainedComboBoxModel<E>)model ).getParentModel(), index );
	}


	/** Translate index between any two models. */
	public static <E> int translateIndexBetween( ComboBoxModel<E> model,
			ComboBoxModel<E> targetModel,
			int index )
	{
		List<ChainedComboBoxModel<E>> models = new ArrayList<ChainedComboBoxModel<E>>();
		while ( model instanceof ChainedComboBoxModel )
		{
			models.add( (ChainedComboBoxModel<E>) model );
			model = ( (ChainedComboBoxModel<E>)model ).getParentModel();
			// Stopping here leaves the target's own mapping unapplied; if the target is never met,
			// the walk runs to the root as in wrapIndex.
			if ( model == targetModel )
				break;
		}
		int nResult = index; 
		for ( int level = models.size() - 1; level >= 0; level-- )
		{
			nResult = models.get( level ).toChildIndex( nResult );
		}
		return nResult;
	}
	
	
	/** Recursively wrap model indices for selected model. */
	public static <E> int wrapIndex( ComboBoxModel<E> model,
										int index )
	{
		List<ChainedComboBoxModel<E>> models = new ArrayList<ChainedComboBoxModel<E>>();
		while ( model instanceof ChainedComboBoxModel )
		{
			models.add( (ChainedComboBoxModel<E>) model );
			model = ( (ChainedComboBoxModel<E>)model ).getParentModel();
		}
		int nResult = index; 
		// With chain A to B to root and a root index of 5, B.toChildIndex(5) runs first, then A's
		// mapping on that result.
		for ( int level = models.size() - 1; level >= 0; level-- )
		{
			nResult = models.get( level ).toChildIndex( nResult );
		}
		return nResult;
	}


	/** Recursively unwrap model.  */
	public static <E> ComboBoxModel<E> findModelOfType( ComboBoxModel<E> model,
			Class<?> searchType )
	{
		// A null model or type returns the model as given, without searching.
		if ( ( model == null ) || ( searchType == null ) )
			return model;
		if ( searchType.isAssignableFrom( model.getClass() ) )
			return model;
		// Reaching a non-chained model without a match gives null.
		if ( !(model instanceof ChainedComboBoxModel) )
			return null;
		return findModelOfType( ( (ChainedComboBoxModel<E>)model ).getParentModel(), searchType );
	}
	
} // ComboBoxModelChains
