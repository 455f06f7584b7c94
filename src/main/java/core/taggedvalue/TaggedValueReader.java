package core.taggedvalue;

import java.util.ArrayList;
import java.util.List;

import core.model.ProjectEntry;
import core.model.TaggedValue;

/**
 * Stand-in for the modelling engine's reader of tagged values: the TaggedValue children of the
 * queried model, in their order.
 */
public class TaggedValueReader {

	public List<TaggedValue> read(TaggedValueQuery query) {
		List<TaggedValue> values = new ArrayList<TaggedValue>();
		for (ProjectEntry child : query.getOwner().toChildrenArray()) {
			if (child instanceof TaggedValue) values.add((TaggedValue) child);
		}
		return values;
	}
}
