/*
 * Keeps a registry of FilterType rules per Java class, along with per-class lists of rule names
 * hidden from lookup. addRule stores rules and removeRule hides names. getRules resolves the rules
 * for a class by walking the class, its superclasses and interfaces, a wrapper for primitives,
 * then Object and finally Comparable, and keeps the first rule seen for each name. findRule picks
 * one rule from that list by name, and createMessage asks it to build a Filter2 from argument
 * values. registerDefaults fills the registry with string, boolean, date, number, enum and object
 * rules, and getInstance lazily creates a shared factory holding those defaults.
 */
package app.matcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterFactory {
    public static final String STRING_TYPE = "string";
    public static final String NUMBER_TYPE = "number";
    public static final String BOOLEAN_TYPE = "boolean";
    public static final String DATE_TYPE = "date";
    /**
     * Shared by every instance; most methods copy it into a local on entry, so a change during a
     * call does not alter that call's path.
     */
    public static boolean bypass = false;
    /**
     * Shared factory returned by getInstance; null until the first call, or after
     * setInstance(null).
     */
    private static FilterFactory instance;
    /**
     * Rules registered directly on each class, in lookup order; a class's list is created on its
     * first addRule.
     */
    private Map<Class, List<FilterType>> matchersByType = new HashMap();
    /**
     * Rule names hidden per class; getRules skips any rule with such a name found at this class or
     * at any class it visits after it.
     */
    private Map<Class, List<String>> namesByType = new HashMap();

    public void addRule(Class type, FilterType rule) {
        // An index of -1 never inserts, so this always appends.
        addRule(type, rule, -1);
    }

    /**
     * An index of -1, or one at least the list size, appends. An index from 0 to below the size
     * inserts there: index 1 into a list of three puts the rule second and shifts the rest. Any
     * other negative index reaches List.add and throws IndexOutOfBoundsException.
     */
    public void addRule(Class type, FilterType rule, int index) {
        boolean bypassed = bypass;
        List matchers = this.matchersByType.get(type);
        List exclude = matchers;
        if (!bypassed) {
            if (matchers == null) {
                matchers = new ArrayList();
                this.matchersByType.put(type, matchers);
            }

            exclude = this.namesByType.get(type);
        }

        List excludes = exclude;
        // Adding a rule clears its name from this class's hidden names, so a name hidden by
        // removeRule shows again once any rule with that name is added. A null rule skips this
        // step but is still stored; getRules ignores null entries.
        if (excludes != null && rule != null) {
            excludes.remove(rule.getName());
        }

        if (!bypassed) {
            if (index < matchers.size() && index != -1) {
                matchers.add(index, rule);
            } else {
                matchers.add(rule);
            }
            return;
        }

        matchers.add(index, rule);
    }

    /**
     * A null rule returns true and changes nothing. Otherwise the rule's name is hidden for this
     * class even if the rule was never registered there. The result reports whether the class's
     * list held an equal rule, and is false when the class has no list at all.
     */
    public boolean removeRule(Class type, FilterType rule) {
        boolean bypassed = bypass;
        Object source = rule;
        if (!bypassed) {
            if (source == null) {
                return true;
            }
            source = this.matchersByType.get(type);
        }

        List matchers = (List) source;
        List exclude = this.namesByType.get(type);
        List target = exclude;
        if (!bypassed) {
            if (exclude == null) {
                exclude = new ArrayList();
                this.namesByType.put(type, exclude);
            }

            // Keeping names unique means a single add of a rule with that name undoes any number
            // of earlier removes.
            if (!exclude.contains(rule.getName())) {
                exclude.add(rule.getName());
            }
            if (matchers == null) {
                return false;
            }
            target = matchers;
        }

        return target.remove(rule);
    }

    /**
     * Returns a new list on each call, and an empty one for a null type. For int the classes
     * searched are int, Integer, Number, Object and Comparable; for String, Comparable is left
     * out.
     */
    public List<FilterType> getRules(Class<?> type) {
        boolean bypassed = bypass;
        if (type != null) {
            List result = new ArrayList();
            List classes = new ArrayList();
            classes.add(type);
            classes.addAll(Arrays.asList(type.getInterfaces()));

            // walk up the superclass chain together with each level's interfaces
            Class cls;
            // A primitive or interface type adds nothing here: primitives have no superclass, and
            // interfaces end the loop before their superclass is asked for.
            for (cls = type; !bypassed && !cls.isInterface() && (cls = cls.getSuperclass()) != null; classes.addAll(Arrays.asList(cls.getInterfaces())))
                classes.add(cls);

            if (!bypassed) {
                cls = type;
                // A primitive has no interfaces or superclass, so the rules on its wrapper and on
                // Number are reached only through these appends. char and boolean get just their
                // wrapper, since neither wrapper is a Number.
                if (cls == Integer.TYPE) {
                    classes.add(Integer.class);
                    classes.add(Number.class);
                }
            }

            if (!bypassed) {
                cls = type;
                if (cls == Double.TYPE) {
                    classes.add(Double.class);
                    classes.add(Number.class);
                }
            }

            if (!bypassed) {
                cls = type;
                if (cls == Float.TYPE) {
                    classes.add(Float.class);
                    classes.add(Number.class);
                }
            }

            if (!bypassed) {
                cls = type;
                if (cls == Long.TYPE) {
                    classes.add(Long.class);
                    classes.add(Number.class);
                }
            }

            if (!bypassed) {
                cls = type;
                if (cls == Short.TYPE) {
                    classes.add(Short.class);
                    classes.add(Number.class);
                }
            }

            if (!bypassed) {
                cls = type;
                if (cls == Character.TYPE) {
                    classes.add(Character.class);
                }
            }

            if (!bypassed) {
                cls = type;
                if (cls == Byte.TYPE) {
                    classes.add(Byte.class);
                    classes.add(Number.class);
                }
            }

            if (!bypassed) {
                cls = type;
                if (cls == Boolean.TYPE) {
                    classes.add(Boolean.class);
                }
            }

            // Object is appended unless the walk already reached it, so Object's rules rank below
            // those of the class and its superclasses.
            boolean contains = classes.contains(Object.class);
            if (!bypassed) {
                if (!contains) {
                    classes.add(Object.class);
                }

                // This drops Comparable for every type whose interfaces list it, String included;
                // only non-String lookups get it back below.
                classes.remove(Comparable.class);
                contains = classes.contains(String.class);
            }

            // Comparable goes last, except for strings which have their own rules
            if (!bypassed && !contains) {
                classes.add(Comparable.class);
            }

            Set exclude = new HashSet();
            Set added = new HashSet();
            // Hidden names accumulate as classes are visited, so a name removed on Number hides
            // the rules on Number and on later classes, but not a rule already taken from Integer.
            // The added set keeps only the first rule per name; for Date, any rule on Object that
            // shares a name with one on Date is dropped.
            for (Object entry : classes) {
                Class cls2 = (Class) entry;
                List list = this.matchersByType.get(cls2);
                List local = this.namesByType.get(cls2);
                if (local != null) {
                    exclude.addAll(local);
                }

                if (list == null) {
                    continue;
                }

                for (Object item : list) {
                    FilterType rule = (FilterType) item;
                    if (rule != null && rule.getName() != null && !exclude.contains(rule.getName()) && !added.contains(rule.getName())) {
                        result.add(rule);
                        added.add(rule.getName());
                    }
                }
            }

            return result;
        }

        return new ArrayList();
    }

    /**
     * Only registered rules are dropped; hidden names stay until a rule with that name is added to
     * the same class again.
     */
    public void clear() {
        this.matchersByType.clear();
    }

    public void registerDefaults() {
        this.registerDefaults(true);
    }

    /**
     * trueRange adds the range rules (the Between and NotBetween types) for dates, numbers and
     * Comparable. Defaults are appended, so rules added earlier for these classes stay ahead of
     * them. Calling this twice stores every default twice, but getRules shows only the first rule
     * of each name.
     */
    public void registerDefaults(boolean trueRange) {
        boolean bypassed = bypass;
        this.addObjectRules(String.class, "string");
        this.addBooleanRules(Boolean.class, "boolean");
        this.addDateRules(Date.class, "date", trueRange);
        this.addDateRules(Calendar.class, "date", trueRange);
        this.addNumberRules(Number.class, "number", trueRange);
        this.addNumberRules(Integer.class, "number", trueRange);
        this.addNumberRules(Double.class, "number", trueRange);
        this.addNumberRules(Float.class, "number", trueRange);
        this.addNumberRules(Short.class, "number", trueRange);
        this.addNumberRules(Long.class, "number", trueRange);
        // Primitive number types get their own lists because getRules reaches a primitive's
        // wrapper only after the primitive itself; short has no list here and is served by Short's
        // list.
        this.addNumberRules(Integer.TYPE, "number", trueRange);
        this.addNumberRules(Double.TYPE, "number", trueRange);
        this.addNumberRules(Float.TYPE, "number", trueRange);
        this.addNumberRules(Long.TYPE, "number", trueRange);
        this.addNumberRules(Byte.TYPE, "number", trueRange);
        this.addTypeRules(Enum.class, "string", trueRange);
        this.addTypeRules(Object.class, "string", trueRange);
        // Registered on Comparable rather than String: getRules appends Comparable for every type
        // except String.
        this.addStringRules("string", trueRange);
        if (bypassed) {
            DebugFlags.legacyMode = !DebugFlags.legacyMode;
        }
    }

    private void addTypeRules(Class<?> type, String tag, boolean trueRange) {
        this.addRule(type, new AllRule(this, tag));
        this.addRule(type, new EqualTypeRule(this, type, tag));
        this.addRule(type, new NotEqualCondition(this, type, tag));
        this.addRule(type, new InListCondition(this, type, tag));
        this.addRule(type, new NotInGenericOperator(this, type, tag));
        this.addRule(type, new EmptyGenericOperator(this, tag));
        this.addRule(type, new NotEmptyObjectOperator(this, tag));
    }

    /**
     * Used for String only, whose lookup never reaches the rules on Comparable.
     */
    private void addObjectRules(Class type, String tag) {
        this.addRule(type, new AllCollectionOperator(this, tag));
        this.addRule(type, new EqualFilter(this, type, tag));
        this.addRule(type, new NotEqualRule(this, type, tag));
        this.addRule(type, new InCondition(this, type, tag));
        this.addRule(type, new NotInCondition(this, type, tag));
        this.addRule(type, new EmptyOperator(this, tag));
        this.addRule(type, new NotEmptyOperator(this, tag));
        this.addRule(type, new BeginWithOperator(this, type, tag));
        this.addRule(type, new EndWithOperator(this, type, tag));
        this.addRule(type, new ContainFilter(this, type, tag));
        this.addRule(type, new NotContainFilter(this, type, tag));
    }

    private void addBooleanRules(Class type, String tag) {
        this.addRule(type, new AnyRule(this, tag));
        this.addRule(type, new TrueRule(this, tag));
        this.addRule(type, new FalseRule(this, tag));
    }

    /**
     * With trueRange, a BetweenCondition comes ahead of the relative-period rules. Then one
     * MonthOperator per month index follows.
     */
    private void addDateRules(Class type, String tag, boolean trueRange) {
        boolean bypassed = bypass;
        this.addRule(type, new EveryRule(this, tag));
        this.addRule(type, new EqualValueRule(this, type, tag));
        this.addRule(type, new InArrayRule(this, type, tag));
        this.addRule(type, new NotInArrayRule(this, type, tag));
        this.addRule(type, new EmptyCondition(this, tag));
        this.addRule(type, new NotEmptyCondition(this, tag));
        this.addRule(type, new GreaterThanCondition(this, type, tag));
        this.addRule(type, new GreaterOrEqualCondition(this, type, tag));
        this.addRule(type, new LessThanCondition(this, type, tag));
        this.addRule(type, new LessOrEqualCondition(this, type, tag));
        int i = trueRange ? 1 : 0;
        if (!bypassed) {
            if (trueRange) {
                this.addRule(type, new BetweenCondition(this, type, tag));
            }

            this.addRule(type, new TodayCondition(this, tag));
            this.addRule(type, new YesterdayCondition(this, tag));
            this.addRule(type, new TomorrowCondition(this, tag));
            this.addRule(type, new ThisWeekCondition(this, tag));
            this.addRule(type, new ThisQuarterCondition(this, tag));
            this.addRule(type, new ThisMonthCondition(this, tag));
            this.addRule(type, new ThisYearCondition(this, tag));
            this.addRule(type, new LastWeekCondition(this, tag));
            this.addRule(type, new LastQuarterCondition(this, tag));
            this.addRule(type, new LastMonthCondition(this, tag));
            this.addRule(type, new LastYearCondition(this, tag));
            this.addRule(type, new NextWeekCondition(this, tag));
            this.addRule(type, new NextQuarterCondition(this, tag));
            this.addRule(type, new NextMonthOperator(this, tag));
            this.addRule(type, new NextYearOperator(this, tag));
            i = 0;
        }

        int month = i;

        // Month indexes run from 0 through 11, giving twelve MonthOperator rules.
        do {
            if (month >= 12) {
                return;
            }

            this.addRule(type, new MonthOperator(this, month, tag));
            ++month;
        } while (!bypassed);

    }

    /**
     * With trueRange false it returns after the four ordering rules, so neither BetweenOperator
     * nor NotBetweenOperator is added; with true, both are added.
     */
    private void addStringRules(String tag, boolean trueRange) {
        boolean bypassed = bypass;
        Class<Comparable> type = Comparable.class;
        this.addRule(type, new AllOperator(this, tag));
        this.addRule(type, new EqualOperator(this, type, tag));
        this.addRule(type, new NotEqualOperator(this, type, tag));
        this.addRule(type, new InOperator(this, type, tag));
        this.addRule(type, new NotInObjectOperator(this, type, tag));
        this.addRule(type, new EmptyStringOperator(this, tag));
        this.addRule(type, new NotEmptyStringOperator(this, tag));
        this.addRule(type, new GreaterOperator(this, type, tag));
        this.addRule(type, new GreaterOrEqualOperator(this, type, tag));
        this.addRule(type, new LessOperator(this, type, tag));
        this.addRule(type, new LessOrEqualOperator(this, type, tag));
        if (!bypassed) {
            if (!trueRange) {
                return;
            }

            this.addRule(type, new BetweenOperator(this, type, tag));
        }

        this.addRule(type, new NotBetweenOperator(this, type, tag));
    }

    /**
     * Follows the same pattern as addStringRules: trueRange false stops before
     * BetweenNumberOperator and NotBetweenNumberOperator.
     */
    private void addNumberRules(Class type, String tag, boolean trueRange) {
        boolean bypassed = bypass;
        FilterFactory factory = this;
        Class type2 = type;
        String tag2 = tag;
        this.addRule(type, new AllStringOperator(factory, tag));
        this.addRule(type, new EqualNumberOperator(factory, type2, tag2));
        this.addRule(type, new NotEqualNumberOperator(factory, type2, tag2));
        this.addRule(type, new InArrayOperator(factory, type2, tag2));
        this.addRule(type, new NotInArrayOperator(factory, type2, tag2));
        this.addRule(type, new EmptyCollectionOperator(factory, tag2));
        this.addRule(type, new NotEmptyCollectionOperator(factory, tag2));
        this.addRule(type, new GreaterNumberOperator(factory, type2, tag2));
        this.addRule(type, new GreaterOrEqualNumberOperator(factory, type2, tag2));
        this.addRule(type, new LessNumberOperator(factory, type2, tag2));
        type2 = type;
        tag2 = tag;
        this.addRule(type, new LessOrEqualNumberOperator(factory, type2, tag2));
        if (!bypassed) {
            if (!trueRange) {
                return;
            }

            type2 = type;
            tag2 = tag;
            factory = this;
            this.addRule(type, new BetweenNumberOperator(factory, type2, tag2));
        }

        this.addRule(type, new NotBetweenNumberOperator(factory, type2, tag2));
    }

    /**
     * The first call builds a factory with registerDefaults(true) and stores it. Later calls
     * return that same object until setInstance replaces it.
     */
    public static FilterFactory getInstance() {
        FilterFactory factory = instance;
        if (!bypass) {
            if (factory == null) {
                instance = new FilterFactory();
                instance.registerDefaults();
            }

            factory = instance;
        }

        return factory;
    }

    /**
     * Replaces the shared factory without registering defaults, so the given factory is used as it
     * is. Passing null makes the next getInstance build a fresh one.
     */
    public static void setInstance(FilterFactory factory) {
        instance = factory;
    }

    /**
     * The search runs over the resolved list, so the rule found is the most specific unhidden one
     * with that name, or null when none matches. name must be non-null, or equals throws
     * NullPointerException.
     */
    public FilterType findRule(Class type, String name) {
        boolean bypassed = bypass;
        List ruleList = this.getRules(type);
        Iterator it = ruleList.iterator();

        do {
            if (!it.hasNext()) {
                return null;
            }

            FilterType rule = (FilterType) it.next();
            if (name.equals(rule.getName())) {
                return rule;
            }
        } while (!bypassed);

        return null;
    }

    public Filter2 createMessage(String name, Class type, Object... varargs) {
        // Returns null when findRule finds no rule with that name for the type.
        return this.createMessage(this.findRule(type, name), varargs);
    }

    /**
     * The built filter is tagged with its rule and carries the rule's name as its text; a null
     * rule yields null.
     */
    public Filter2 createMessage(FilterType rule, Object... varargs) {
        if (bypass || rule != null) {
            Filter2 message = rule.create(varargs);
            message.setType(rule);
            message.setText(rule.getName());
            return message;
        } else {
            return null;
        }
    }

}
