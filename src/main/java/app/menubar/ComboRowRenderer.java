/*
 * Sets up the drop-down list of a combo shown for a ColumnAwareTable column. It picks a list
 * renderer and then, for an ExtendedList, builds an IndexSelectionModel and preselects rows and
 * entries from the matchers the owner table returns from getFilters. Non-selectable combos add
 * each value matcher's values as list items, while selectable ones only mark entries whose value
 * matches the first half of valueKeys. The comments trace the path taken when Flags2.mode is 0.
 */
package app.menubar;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

import app.color.MultiSelectComboBox;
import app.matcher.Filter2;
import app.matcher.NotMatcher;
import app.render.CellRenderer;
import app.column.ColumnRenderSpec;
import app.table.ColumnAwareTable;
import app.table.ColumnValues;
import app.table.CompositeRenderer;
import app.table.IndexSelectionModel;
import app.table.ListKeyHandler;
import app.table.ListMouseHandler;
import app.table.MetaTableModel;
import app.table.RowValidator;
import app.table.SpecialRow;
import layout.store.ComponentUtils;
import layout.store.ExtendedList;
import layout.store.SelectionModel;

class ComboRowRenderer extends MultiSelectComboBox {
	final ColumnAwareTable owner;
	final boolean selectable;
	final TableModel tableModel;
	final int modelColumn;
	final ColumnRenderSpec columnHint;
	/**
	 * Row of the first filters entry in the list: a matching entry at index i is selected at row
	 * rowOffset + i.
	 */
	final int rowOffset;
	/**
	 * Passed with rowOffset to the IndexSelectionModel and to the key handler; not read otherwise.
	 */
	final int columnCount;
	final boolean multiSelect;
	/**
	 * Compared with ComponentUtils.areEqual against each SpecialRow matcher to find the row to
	 * preselect; a null array skips that lookup.
	 */
	final RowValidator[] filters;
	/**
	 * Only the first half, indices below length >> 1, is compared with matcher values; a match at
	 * index k marks list row k + 1.
	 */
	final Object[] valueKeys;

	ComboRowRenderer(ColumnAwareTable o, ComboBoxModel model, Class cls, boolean selectable,
			TableModel tableModel, int modelColumn, ColumnRenderSpec columnHint, int rowOffset,
			int columnCount, boolean multiSelect, RowValidator[] filters, Object[] valueKeys) {
		super(model, cls);
		owner = o;
		this.selectable = selectable;
		this.tableModel = tableModel;
		this.modelColumn = modelColumn;
		this.columnHint = columnHint;
		this.rowOffset = rowOffset;
		this.columnCount = columnCount;
		this.multiSelect = multiSelect;
		this.filters = filters;
		this.valueKeys = valueKeys;
	}

	/**
	 * Runs after the superclass has set up the list. Every branch of the renderer choice ends with
	 * owner.prepareList(list), and the selection steps below apply only to an ExtendedList.
	 */
	@Override
	protected void configureList(JList list) {
		int mode = Flags2.mode;
		super.configureList(list);
		list.setLocale(owner.getLocale());
		CellRenderer rnd = null;
		boolean check = selectable;
		// The column's cell meta from row 0 serves as the fallback renderer and is read only for
		// non-selectable combos over a MetaTableModel.
		lookupMeta: {
			TableModel model;
			if (mode == 0) {
				if (check) {
					break lookupMeta;
				}
				model = tableModel;
				if (mode != 0) {
					rnd = ((MetaTableModel) model).getCellMeta(0, modelColumn);
					break lookupMeta;
				}
				check = model instanceof MetaTableModel;
			}
			if (check) {
				model = tableModel;
				rnd = ((MetaTableModel) model).getCellMeta(0, modelColumn);
			}
		}
		// A list renderer supplied by the owner table takes precedence over the CompositeRenderer
		// built below.
		ListCellRenderer r = owner.getListRenderer();
		ColumnAwareTable source;
		rendererSet: {
			ComboRowRenderer self;
			customRenderer: {
				if (mode == 0) {
					if (r == null) {
						break customRenderer;
					}
					setRenderer(r);
				}
				if (mode == 0) {
					owner.prepareList(list);
					self = this;
					source = self.owner;
					break rendererSet;
				}
			}
			self = this;
			if (mode != 0) {
				source = self.owner;
			} else if (!self.selectable) {
				// The renderer takes its value class and renderer from columnHint when one is
				// given, otherwise from the model's column class and the cell meta read above.
				CompositeRenderer renderer = new CompositeRenderer(
						columnHint != null ? columnHint.getValueClass()
								: tableModel.getColumnClass(modelColumn),
						columnHint != null ? columnHint.getRenderer() : rnd);
				setRenderer((ListCellRenderer) renderer);
				self = this;
				if (mode != 0) {
					source = self.owner;
				} else if (self.tableModel instanceof MetaTableModel) {
					source = owner;
					if (mode == 0) {
						// In editor mode the renderer also gets the row-0 cell type, the table and
						// the owner's view column.
						if (source.isEditorMode()) {
							renderer.setEditorContext(((MetaTableModel) tableModel).getCellType(0, modelColumn));
							renderer.setTable(owner.getTable());
							renderer.setColumn(owner.getViewColumn());
						}
						owner.prepareList(list);
						self = this;
						source = self.owner;
					}
				} else {
					owner.prepareList(list);
					self = this;
					source = self.owner;
				}
			} else {
				owner.prepareList(list);
				self = this;
				source = self.owner;
			}
		}
		Filter2[] m = source.getFilters();
		JList target = list;
		if (mode == 0) {
			fill: {
				if (target instanceof ExtendedList) {
					// A new IndexSelectionModel replaces the list's selection model on each call,
					// and clearSelection empties the list before rows are picked below.
					SelectionModel sm = new IndexSelectionModel(rowOffset, columnCount);
					((ExtendedList) list).setSelectionModel(sm);
					((ExtendedList) list).clearSelection();
					int count = m.length;
					if (mode == 0) {
						// With no matchers at all, only entry 0 is checked in the item selection
						// model and nothing else is selected.
						if (count == 0) {
							((ExtendedList) list).getItemSelectionModel().addSelectionInterval(0, 0);
							if (mode == 0) {
								break fill;
							}
						}
						// Non-selectable combos take the loop directly below; selectable ones skip
						// ahead to the value-key loop further down.
						count = selectable ? 1 : 0;
					}
					if (count == 0) {
						// list the values of each matcher and preselect matching rows
						Filter2[] items = m;
						int itemCount = items.length;
						int index = 0;
						while (index < itemCount) {
							Filter2 matcher = items[index];
							if (mode != 0) {
								return;
							}
							// Each matcher takes the first branch it fits: value matcher, negated
							// value matcher, SpecialRow, then the multiSelect text check.
							boolean flag = matcher instanceof ColumnValues;
							item: {
								if (mode == 0) {
									// A plain value matcher checks the entries of its values,
									// while a negated one clears the checks and selects the rows
									// of its values, with row 1 for multi-select.
									if (flag) {
										((ColumnValues) matcher).setRenderSpec(columnHint);
										((ExtendedList) list).addItems(((ColumnValues) matcher).getValues());
										if (mode == 0) {
											break item;
										}
									}
									flag = matcher instanceof NotMatcher;
								}
								if (mode == 0) {
									if (flag) {
										flag = ((NotMatcher) matcher).getOperand() instanceof ColumnValues;
										if (mode == 0) {
											if (flag) {
												((ColumnValues) ((NotMatcher) matcher).getOperand())
														.setRenderSpec(columnHint);
												((ExtendedList) list).clearItemSelection();
												if (mode == 0) {
													if (multiSelect) {
														((ExtendedList) list).addSelectionInterval(1, 1);
													}
													((ExtendedList) list).addEntries(
															((ColumnValues) ((NotMatcher) matcher).getOperand())
																	.getValues());
												}
												if (mode == 0) {
													break item;
												}
											}
											flag = matcher instanceof SpecialRow;
										}
									} else {
										flag = matcher instanceof SpecialRow;
									}
								}
								if (mode == 0) {
									ComboRowRenderer self;
									// A SpecialRow is looked up in filters; when it is found at
									// index i, row rowOffset + i is selected, so index 2 with
									// rowOffset 5 selects row 7. Found or not, the multiSelect
									// check is skipped, but with a null filters array the
									// SpecialRow falls through to that check.
									if (flag) {
										self = this;
										if (mode == 0) {
											if (self.filters != null) {
												int filterIndex = 0;
												// Linear search that stops at the first equal entry;
												// filterIndex ends at filters.length when nothing
												// matches.
												while (true) {
													int hit;
													if (filterIndex < filters.length) {
														hit = ComponentUtils.areEqual(filters[filterIndex], matcher) ? 1 : 0;
														if (mode == 0) {
															if (hit == 0) {
																filterIndex++;
																if (mode == 0) {
																	continue;
																}
															}
															hit = filterIndex;
														}
													} else {
														hit = filterIndex;
													}
													int limit = filters.length;
													int row;
													if (mode == 0) {
														if (hit < limit) {
															hit = filterIndex;
															limit = rowOffset;
															row = hit + limit;
															sm.addSelectionInterval(row, row);
														}
													} else {
														row = hit + limit;
														sm.addSelectionInterval(row, row);
													}
													if (mode != 0) {
														break;
													}
													break item;
												}
											}
											self = this;
										}
									} else {
										self = this;
									}
									// Any other matcher, or a SpecialRow with no filters array,
									// selects row 1 when multiSelect is on and the matcher has
									// non-null text; a null array slot does nothing.
									flag = self.multiSelect;
								}
								if (flag) {
									Filter2 candidate = matcher;
									if (mode == 0) {
										if (candidate == null) {
											break item;
										}
										candidate = matcher;
									}
									if (candidate.getText() != null) {
										sm.addSelectionInterval(1, 1);
									}
								}
							}
							index++;
							if (mode != 0) {
								break;
							}
						}
						if (mode == 0) {
							break fill;
						}
					}
					// selectable: mark the entries whose value is one of the value keys
					Filter2[] items = m;
					int itemCount = items.length;
					int index = 0;
					while (index < itemCount) {
						Filter2 matcher = items[index];
						if (mode != 0) {
							return;
						}
						boolean flag = matcher instanceof ColumnValues;
						Object[] values = null;
						int valueCount = 0;
						int pos = 0;
						int step;
						// Step 0 walks a value matcher's own values, step 1 checks for a
						// NotMatcher, and step 2 either handles it or falls through to the
						// SpecialRow check.
						if (mode == 0) {
							if (flag) {
								values = ((ColumnValues) matcher).getValues();
								valueCount = values.length;
								pos = 0;
								step = 0;
							} else {
								step = 1;
							}
						} else {
							step = 2;
						}
						// The loop is re-entered with step 0 after each plain value, so pos
						// carries the position from one pass to the next.
						matcherStep: while (true) {
							special: {
								valuesDone: {
									int cursor = 0;
									int inGroup;
									switch (step) {
									case 0:
										cursor = pos;
										inGroup = 0;
										break;
									case 1:
										flag = matcher instanceof NotMatcher;
										step = 2;
										continue;
									// A NotMatcher over a ColumnValues clears the item checks and
									// walks the operand's values with inGroup set; any other
									// matcher leaves through valuesDone.
									default:
										if (mode == 0) {
											if (flag) {
												flag = ((NotMatcher) matcher).getOperand() instanceof ColumnValues;
												if (mode != 0) {
													break special;
												}
												if (flag) {
													((ExtendedList) list).clearItemSelection();
													values = ((ColumnValues) ((NotMatcher) matcher).getOperand())
															.getValues();
													valueCount = values.length;
													pos = 0;
													inGroup = 1;
													break;
												}
											}
											break valuesDone;
										}
										break special;
									}
									valueLoop: while (true) {
										valuesEnd: {
											nextValue: {
												Object value = null;
												Object current = null;
												primaryValue: {
													int groupCursor = 0;
													int pending;
													// Negated values are handled in groupLoop and mark
													// rows in the list's selection, while plain values
													// below mark entries in the item selection model.
													if (inGroup != 0) {
														groupCursor = pos;
														pending = 0;
													} else {
														if (cursor >= valueCount) {
															break valuesEnd;
														}
														value = values[pos];
														if (mode != 0) {
															break nextValue;
														}
														current = value;
														if (mode == 0) {
															break primaryValue;
														}
														pending = 1;
													}
													groupLoop: while (true) {
														groupEnd: {
															if (pending != 0) {
																if (mode != 0) {
																	break;
																}
																if (current != null) {
																	int key = 0;
																	do {
																		// For example, with six valueKeys only indices 0 to
																		// 2 are compared, and a value equal to valueKeys[1]
																		// selects list row 2; the scan stops at the first
																		// equal key.
																		if (key >= valueKeys.length >> 1) {
																			break;
																		}
																		groupCursor = value.equals(valueKeys[key]) ? 1 : 0;
																		if (mode != 0) {
																			pending = 0;
																			continue groupLoop;
																		}
																		if (groupCursor != 0) {
																			((ExtendedList) list).addSelectionInterval(key + 1, key + 1);
																			if (mode == 0) {
																				break;
																			}
																		}
																		key++;
																	} while (mode == 0);
																}
																pos++;
															} else {
																// Once all negated values have been processed, the
																// matcher is finished, and the SpecialRow and
																// multiSelect checks are never reached.
																if (groupCursor >= valueCount) {
																	break groupEnd;
																}
																value = values[pos];
																if (mode == 0) {
																	current = value;
																	pending = 1;
																	continue;
																}
															}
															if (mode == 0) {
																inGroup = 1;
																continue valueLoop;
															}
														}
														if (mode != 0) {
															break valueLoop;
														}
														break matcherStep;
													}
												}
												// A null value selects nothing but still advances
												// pos, so value.equals is never called on null.
												if (current != null) {
													int key = 0;
													do {
														if (key >= valueKeys.length >> 1) {
															break;
														}
														cursor = value.equals(valueKeys[key]) ? 1 : 0;
														if (mode != 0) {
															inGroup = 0;
															continue valueLoop;
														}
														if (cursor != 0) {
															((ExtendedList) list).getItemSelectionModel().addSelectionInterval(key + 1, key + 1);
															if (mode == 0) {
																break;
															}
														}
														key++;
													} while (mode == 0);
												}
												pos++;
											}
											if (mode == 0) {
												step = 0;
												continue matcherStep;
											}
										}
										// After the last plain value the matcher is done, again
										// without reaching the SpecialRow or multiSelect checks.
										if (mode != 0) {
											step = 1;
											continue matcherStep;
										}
										break matcherStep;
									}
								}
								// Matchers that are neither plain nor negated value matchers get
								// the same SpecialRow and multiSelect handling as in the
								// non-selectable loop.
								flag = matcher instanceof SpecialRow;
							}
							if (mode == 0) {
								ComboRowRenderer self;
								if (flag) {
									self = this;
									if (mode == 0) {
										if (self.filters != null) {
											int filterIndex = 0;
											while (true) {
												int hit;
												if (filterIndex < filters.length) {
													hit = ComponentUtils.areEqual(filters[filterIndex], matcher) ? 1 : 0;
													if (mode == 0) {
														if (hit == 0) {
															filterIndex++;
															if (mode == 0) {
																continue;
															}
														}
														hit = filterIndex;
													}
												} else {
													hit = filterIndex;
												}
												int limit = filters.length;
												int row;
												if (mode == 0) {
													if (hit < limit) {
														hit = filterIndex;
														limit = rowOffset;
														row = hit + limit;
														sm.addSelectionInterval(row, row);
													}
												} else {
													row = hit + limit;
													sm.addSelectionInterval(row, row);
												}
												if (mode != 0) {
													break;
												}
												break matcherStep;
											}
										}
										self = this;
									}
								} else {
									self = this;
								}
								flag = self.multiSelect;
							}
							if (flag) {
								Filter2 candidate = matcher;
								if (mode == 0) {
									if (candidate == null) {
										break;
									}
									candidate = matcher;
								}
								if (candidate.getText() != null) {
									sm.addSelectionInterval(1, 1);
								}
							}
							break;
						}
						index++;
						if (mode != 0) {
							break;
						}
					}
				}
			}
			// The mouse handler is installed for every list, ExtendedList or not, and both
			// handlers get the same multiSelect, filters, rowOffset and valueKeys that were used
			// for preselection.
			ComponentUtils.installListener((Component) list, (MouseListener) new ListMouseHandler(owner, multiSelect, filters, rowOffset, valueKeys, list), 0);
			target = list;
		}
		target.addKeyListener(new ListKeyHandler(owner, multiSelect, filters, rowOffset, columnCount, valueKeys, list));
	}
}
