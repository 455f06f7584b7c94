/*
 * Adapts list shrink-search to a GroupableList whose grouped model wraps an IndexedListModel:
 * install puts a ListenableListModel between the grouped model and its underlying model, and
 * uninstall puts the underlying model back. Index conversion then skips group header rows, which
 * exist only in the grouped view. Other lists, and grouped lists with other underlying models, get
 * the inherited behaviour.
 */
package app.undo;

import app.listener.SearchListener;
import layout.store.Searchable;
import app.table.ListShrinkSearchableSupport;

/**
 * Shrink-search support for a {@link GroupableList}: when the list shows a {@link GroupedListModel}, the grouped
 * model's underlying model is wrapped instead, and indices are mapped past the group headers.
 */
public class GroupedSelectionHandler extends ListShrinkSearchableSupport {

    private GroupableList groupModel;

    public GroupedSelectionHandler( final Searchable searchable ) {
        super( searchable );

        if ( searchable != null ) {
            if ( this.target.getComponent() instanceof GroupableList ) {
                // Captured only here; the grouped branches of uninstall and both index mappings
                // reach the grouped model through this field, so they need the component to have
                // been a GroupableList at construction.
                this.groupModel = (GroupableList) this.target.getComponent();
            }
        }
    }

    @Override
    public void install() {
        if ( this.target.getComponent() instanceof GroupableList ) {
            final GroupableListModel gm = ( (GroupableList) this.target.getComponent() ).getGroupableModel();
            if ( gm instanceof GroupedListModel ) {
                if ( ( (GroupedListModel) gm ).getModel() instanceof IndexedListModel ) {
                    // The guard keeps repeated installs from registering this listener twice.
                    if ( !this.target.hasSearchListener( this ) ) {
                        this.target.addSearchListener( (SearchListener) this );
                    }
                    this.shrinkModel = createWrapper( (IndexedListModel) ( (GroupedListModel) gm ).getModel() );
                    ( (GroupedListModel) gm ).setModel( this.shrinkModel );
                    return;
                }
            }
        }
        super.install();
    }

    /**
     * Overridable hook; whatever it returns becomes shrinkModel and is set into the grouped model.
     */
    protected ListenableListModel createWrapper( final IndexedListModel model ) {
        return new ListenableListModel( model );
    }

    @Override
    public void uninstall() {
        this.target.getComponent().removePropertyChangeListener( "model", this );
        if ( this.shrinkModel != null && this.groupModel != null ) {
            if ( this.groupModel.getGroupableModel() instanceof GroupedListModel ) {
                this.target.removeSearchListener( (SearchListener) this );
                ( (GroupedListModel) this.groupModel.getGroupableModel() ).setModel( this.shrinkModel.getDelegate() );
                this.shrinkModel = null;
                return;
            }
        }
        super.uninstall();
    }

    @Override
    protected int viewToModel( final int modelIndex ) {
        if ( this.shrinkModel == null ) {
            return modelIndex;
        }
        if ( !( this.shrinkModel instanceof ListenableListModel ) ) {
            return super.viewToModel( modelIndex );
        }
        final GroupedListModel glm = (GroupedListModel) this.groupModel.getGroupableModel();
        // n starts one below the index and drops by one for each header found while walking back
        // through headerIndexFor as long as it returns above 0. Example: if headerIndexFor(4) is 3
        // and headerIndexFor(2) is 0, n goes from 3 to 2, and 2 reaches toDelegateIndex.
        int offset = glm.headerIndexFor( modelIndex );
        int n = modelIndex - 1;
        for ( ; offset > 0; offset = glm.headerIndexFor( offset - 1 ), --n ) {
            // one step back for each group header before the index
        }
        return this.shrinkModel.toDelegateIndex( n );
    }

    @Override
    protected int modelToView( final int viewIndex ) {
        if ( this.shrinkModel != null ) {
            if ( viewIndex >= 0 ) {
                // Indices at or past the underlying model's size pass through unchanged, as do
                // negative ones via the final return.
                if ( viewIndex >= this.shrinkModel.getDelegate().getSize() ) {
                    return viewIndex;
                }
                if ( !( this.shrinkModel instanceof ListenableListModel ) ) {
                    return super.modelToView( viewIndex );
                }
                final int result = this.shrinkModel.toViewIndex( viewIndex );
                final GroupedListModel glm = (GroupedListModel) this.groupModel.getGroupableModel();
                int offset = glm.headerIndexFor( 0 );
                if ( offset < 0 ) {
                    return result;
                }
                int j = 0;
                // The bound result + j grows as headers are counted, so a header pushed into range
                // by earlier ones is counted as well. Example: headers at 0 and 3 with result 2:
                // header 0 counts (j=1), 3 is within 2+1 (j=2), and if the next header is not
                // below getSize() the loop stops, returning 4.
                for ( ; offset <= result + j && offset < glm.getSize(); offset = glm.nextHeaderAfter( offset ) ) {
                    ++j;
                }
                return result + j;
            }
        }
        return viewIndex;
    }
}
