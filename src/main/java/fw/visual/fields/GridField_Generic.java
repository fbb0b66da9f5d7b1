/*
 * Arranges a composite field's children into a grid of rows and columns, with an optional title,
 * column headers and row labels, and leaves component creation to subclasses. The constructor
 * splits the child structure objects into rows of fixed width. Cell fields are placed through
 * setFieldAt, which also takes each row's label from its first cell. build then adds the title,
 * headers, labels and cells to per-row panels and finishes with calculateSizes. Width fitting
 * reads the widths calculateSizes stores, so calculateSizes must have run first. Fitting divides
 * the available width among columns by their configured percentages through calcRealWidths, never
 * below a column's minimum, and then fits every label and cell to its column.
 */
package fw.visual.fields;

import fw.action.GridFieldWrapper;
import fw.action.IFieldLabel;
import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.action.visual.Margins;
import fw.controller.IFieldListener;
import fw.object.attribute.GridAttribute;
import fw.object.structure.FieldSO;
import fw.theme.SystemTheme;
import fw.util.Constraints;
import fw.visual.ComponentHandler;
import fw.visual.Field_Logic;
import fw.visual.IField;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base grid field that lays out child fields in rows and columns;
 * subclasses supply the platform-specific components.
 */
abstract public class GridField_Generic extends AbstractField {
    
    
    /*
     * visual grid sizes
     */
    protected int labelMinWidth;
    /**
     * Largest row label maximum plus Field_Logic.MAX_LABEL_GAP; labelMinWidth above is the largest
     * row label minimum. calculateSizes sets both.
     */
    protected int labelMaxWidth;
    /**
     * Minimum width of the whole grid: column minimums and the gaps between them, plus
     * labelMinWidth when row labels are not aligned, plus left and right margins.
     */
    protected int minWidthTotal;
    /**
     * Column minimums plus the gaps between columns only, without labels or margins; it caps the
     * row label column in fitColumnFieldsToWidth.
     */
    protected int minFieldWidth;
    /**
     * Per-column minimum: the widest of the column header and every cell in that column.
     */
    protected int[] minWidths;
    
    /*
     * fields
     */
    protected FieldSO[][] cellFieldSOs;
    /**
     * Cell fields, rows by columns; entries stay null until setFieldAt fills them. cellFieldSOs
     * above holds the child structures in the same shape, with trailing nulls in a short last row.
     */
    protected IField[][] cells;

    /**
     * One row label per row, taken from the first column's field in setFieldAt, or created blank
     * in build when row labels are aligned.
     */
    protected IFieldLabel[] rowLabels;
    /**
     * When column names are shown this holds one entry per column, null for a blank name, so the
     * list index equals the column index; otherwise it stays empty.
     */
    protected List columnLabels = new ArrayList();
    /**
     * Panels that hold each row's components; index 0 also holds the column headers.
     */
    protected Object[] rowContainers;
    /**
     * Width last passed to fitLabelToWidth when row labels are aligned, otherwise 0.
     */
    protected int currentLabelWidth = 0;
    
    /*
     * grid attributes
     */
    protected int columns;
    protected int rows;
    protected GridAttribute gridAttribute;
    
    protected GridFieldWrapper wrapper;
    
    /**
     * Parent component that build adds the title and row panels to.
     */
    protected Object _fieldComponent;

    /**
     * Order matters: gridAttribute and fieldLabel are set before init, which reads the column
     * count and themes the title. buildColumnLabels runs after init because it loops over columns.
     * colspan is fixed at 2.
     */
    public GridField_Generic(FieldSO fieldSO, IFieldListener listener,IFieldLabel fieldLabel) {
        super(fieldSO, listener);
        this.gridAttribute = (GridAttribute)fieldSO.getBuildProperties();
        this.fieldLabel = fieldLabel;
        this.colspan = 2;
        init();
        buildColumnLabels();
    }
    
    /**
     * Splits the children into rows of columns entries, in iteration order. Example: 3 columns and
     * 7 children give [c1,c2,c3], [c4,c5,c6] and [c7,null,null], so rows is 3. With 0 columns no
     * child is read and rows is 0.
     */
    private void init(){
        this.columns = gridAttribute.getColumnCount();
        ArrayList rowList = new ArrayList();
        if(columns>0){
            int i=-1;
            int j=0;
            FieldSO[] row = null;
            for(Iterator it = fieldSO.children() ; it.hasNext(); ){
                FieldSO child = (FieldSO)it.next();
                // A new row starts with the first child and after each full row.
                if(row == null){
                    i++;
                    row = new FieldSO[columns];
                    rowList.add(row);
                    j=0;
                }
                row[j] = child;
                j++;
                if(j>=columns){
                    row = null;
                }
            }    
        }
        cellFieldSOs = (FieldSO[][])rowList.toArray(new FieldSO[0][]);
        this.rows = rowList.size();
        this.minWidths = new int[columns];
        this.rowLabels = new IFieldLabel[this.rows];
        this.cells = new IField[this.rows][this.columns];
        
        /*
         * apply parent theme
         */
        if(fieldLabel!=null){
            fieldLabel.setFont(getThemeLabelFont());
            fieldLabel.setForeground(getThemeLabelColor());
            fieldLabel.setBackground(getThemeLabelBackgroundColor());
        }
        // At least one container is allocated, so index 0 exists for the header panel even when
        // there are no rows.
        this.rowContainers = newContainer(rows==0?1:rows);
    }
    
    
    
    public int getColumns() {
        return columns;
    }
    public int getRows() {
        return rows;
    }
    
    /**
     * 
     * Returns <code>FieldSO</code> for specified cell 
     * 
     * @param i Row index
     * @param j Column Index
     * @return the cell's FieldSO, or null if there is none 
     */   
    public FieldSO getFieldSOAt(int i,int j){
        // Returns null instead of throwing when the row or column lies past the stored arrays.
        return cellFieldSOs!=null && cellFieldSOs.length>i && cellFieldSOs[i]!=null && cellFieldSOs[i].length>j? cellFieldSOs[i][j] : null;
    }
    
    public IField getFieldAt(int i,int j){
        // Bounds are checked against rows and columns; an unset cell also gives null.
        return cells!=null && rows>i && cells[i]!=null && columns>j? cells[i][j] : null;
    }
    
    /**
     * Indexes outside the grid are ignored. A field put in column 0 supplies its label as the row
     * label, so field must not be null there.
     */
    public void setFieldAt(int i,int j,IField field) {
        if(cells!=null && rows>i && cells[i]!=null && columns>j) {
            this.cells[i][j]=field;
            if(j==0){
                setFieldLabelAt(i,field.getFieldLabel()); 
            }
        }
    }
    
    public void setFieldLabelAt(int i,IFieldLabel label){
        if(rowLabels!=null && rows>i) rowLabels[i]=label;
    }
    
    public IFieldLabel getFieldLabelAt(int i){
        return rowLabels!=null && rows>i? rowLabels[i] : null;
    }
    
    
    /**
     * Recomputes every width field from scratch. Example: two columns with minimums 80 and 60 and
     * hgap 5 give minFieldWidth 145; with unaligned row labels, labelMinWidth 40 and margins 10
     * and 10, minWidthTotal is 205.
     */
    public void calculateSizes(){
        this.labelMinWidth = 0;
        this.labelMaxWidth = 0;
        this.minWidthTotal = 0;
        this.minFieldWidth = 0;
        if(rowLabels!=null){
            for(int i=0;i<rowLabels.length;i++){
                if(rowLabels[i]!=null){
                    labelMinWidth = Math.max(labelMinWidth,rowLabels[i].getMinWidth());
                    labelMaxWidth = Math.max(labelMaxWidth,rowLabels[i].getMaxWidth() + Field_Logic.MAX_LABEL_GAP);
                }
            }
        }
        // Each column starts from its header's minimum and widens to its widest cell.
        for(int j=0;j<columns;j++){
            minWidths[j] = getMinColumnLabelWidth(j);
            for(int i=0;i<rows;i++){
                IField cell = getFieldAt(i,j);
                if(cell != null){
                    minWidths[j] = Math.max(minWidths[j], cell.getMinWidth());
                }
            }
            minWidthTotal += minWidths[j];
            // Gaps only go between columns, so n columns add n-1 gaps.
            if(j>0){
                minWidthTotal += gridAttribute.getHGap();
            }
        }
        this.minFieldWidth = minWidthTotal;
        // Aligned row labels sit in a shared label column sized by the caller, so their width is
        // left out here.
        if(!gridAttribute.isAlignRowLabel()){
            minWidthTotal += labelMinWidth;
        }
        if(fieldMargins!=null){
            minWidthTotal += fieldMargins.left+fieldMargins.right;
        }
        
    }
    
    public int getMinWidth() {
        return minWidthTotal;
    }
    
    /**
     * Never fits narrower than minWidthTotal. Margins are removed before the title and columns are
     * fitted, and the returned width excludes them.
     */
    public int fitToWidth(int width,double labelWeight) {
        int _width = Math.max(width,minWidthTotal);
        if(fieldMargins!=null){
            _width = _width - fieldMargins.left - fieldMargins.right;
        }
        // The title is fitted only when it is displayed.
        if(gridAttribute.isDisplayTitle() && fieldLabel!=null) fieldLabel.fitToWidth(_width);
        int labelWidth = (int)(_width*labelWeight);
        fitColumnFieldsToWidth(_width,labelWeight);
        revalidate();
        return _width;
    }
    
    /**
     * Only aligned row labels are fitted here. The result is the width they actually take, at
     * least labelMinWidth, or 0 when labels are not aligned.
     */
    public int fitLabelToWidth(int width){
        int labelWidth = 0;
        if(this.gridAttribute.isAlignRowLabel() && rowLabels!=null){
            currentLabelWidth = width ;
            labelWidth= fitRowLabelsToWidth(width);
        }
        else {
            currentLabelWidth = 0 ;
        }
    	return labelWidth;
    }

    
    /*
     * fits row labels to a given width and returns real witdth
     */
    protected int fitRowLabelsToWidth(int width) {
        // Widths below labelMinWidth are raised to it, so no label gets less than its minimum.
        int _width = Math.max(width, labelMinWidth);
        for(int i=0;i<rowLabels.length;i++){
            if(rowLabels[i]!=null) rowLabels[i].fitToWidth(_width);                
        }
        return _width;
    }
    
    /*
     * fits column fields to a given width and returns real witdth
     */
    protected int fitColumnFieldsToWidth(int width,double labelWeight) {
        /*
         * calculation of preffered sizes and weights
         */
        int size = columns;
        boolean addFirstColumn = gridAttribute.isAlignRowLabel() && labelMinWidth>0;
        if(addFirstColumn) size+=1;
        int[] minColumnWidths = new int[size];
        int[] maxColumnWidths = new int[size];
        double[] columnWeights = new double[size];
        // Only the gaps between field columns are taken off; the row label column adds no gap.
        int _width = width - (columns-1) * gridAttribute.getHGap();
        int colIndex = 0;
        if(addFirstColumn){
            /*
             * row label column: widths and weight
             */
        	minColumnWidths[0] = labelMinWidth;
            // The label column may not grow past what leaves the field columns their combined
            // minimum.
            maxColumnWidths[0] = Math.min(labelMaxWidth,width - minFieldWidth);
            // The screen's label weight replaces the passed labelWeight, and 0 falls back to 0.4.
            columnWeights[0] = fieldSO.getParentScreen().getLabelWeight();
            if (columnWeights[0] == 0)
                columnWeights[0] = 0.4; 
            labelWeight=columnWeights[0];
            colIndex++;
        }
        double[] relativeWeights = getColumnWeights();
        // Field columns share what remains after the label weight; for example, label weight 0.4
        // and column weight 0.5 give 0.3.
        double fieldWeight = 1. - labelWeight;
        
        for(int i=0;i<columns;i++){
            minColumnWidths[colIndex] = minWidths[i];
            maxColumnWidths[colIndex] = Integer.MAX_VALUE;
            columnWeights[colIndex] = relativeWeights[i]*fieldWeight;
            colIndex++;
        }
        /*
         * calculates real column width 
         */
        int[] realColumnWidths = calcRealWidths(size,minColumnWidths,maxColumnWidths,columnWeights,_width);
        /*
         * fits fields in each row
         */
        colIndex=0;
        if(addFirstColumn){
            fitRowLabelsToWidth(realColumnWidths[0]);
            colIndex++;
        }
        int totalWidth = 0;
        for(int j=0;j<columns;j++){
            fitColumnLabelToWidth(j,realColumnWidths[colIndex]);
            for(int i=0;i<rows;i++){
                /*
                 * field
                 */
                IField cell = cells[i][j];
                if(cell!=null){
	                cell.fitFieldToWidth(realColumnWidths[colIndex],0);
                }
            }
	        totalWidth+=realColumnWidths[colIndex];
	        colIndex++;
        }
        // Adds back the gaps that were removed above.
        return (columns-1) * gridAttribute.getHGap() + totalWidth;
    }
    
    /**
     * Fits with label and field widths already decided by the caller: row labels get labelWidth,
     * and fieldWidth less the gaps is split among the columns by their unscaled weights.
     */
    public void fitToWidth(int labelWidth,int fieldWidth) {
        
        /*
         * fits row labels to a given width
         */
            fitRowLabelsToWidth(labelWidth);
        
        /*
         * calculation of preffered sizes and weights
         */
        int size = columns;
        int[] minColumnWidths = new int[size];
        int[] maxColumnWidths = new int[size];
        double[] columnWeights = new double[size];
        int _width = fieldWidth - (columns-1) * gridAttribute.getHGap();
        int colIndex = 0;
        double[] relativeWeights = getColumnWeights();
        
        for(int i=0;i<columns;i++){
            minColumnWidths[colIndex] = minWidths[i];
            maxColumnWidths[colIndex] = Integer.MAX_VALUE;
            columnWeights[colIndex] = relativeWeights[i];
            colIndex++;
        }
        /*
         * calculates real column width 
         */
        int[] realColumnWidths = calcRealWidths(size,minColumnWidths,maxColumnWidths,columnWeights,_width);
        /*
         * fits fields in each row
         */
        colIndex=0;
        for(int j=0;j<columns;j++){
            fitColumnLabelToWidth(j,realColumnWidths[colIndex]);
            for(int i=0;i<rows;i++){
                /*
                 * field
                 */
                IField cell = cells[i][j];
                if(cell!=null){
	                cell.fitFieldToWidth(realColumnWidths[colIndex],0);
                }
            }
            colIndex++;
        }
    }
    
    /**
     * Turns each configured column width percentage into a fraction and scales the fractions down
     * only when they add up to more than 1. Example: 50, 30 and 40 give 0.5, 0.3 and 0.4, total
     * 1.2, normalised to about 0.417, 0.25 and 0.333; 30 and 30 stay 0.3 and 0.3.
     */
    protected double[] getColumnWeights(){
        double[] weights = new double[columns];
        if(columns>0){
            double total = 0;
            for(int i=0;i<columns;i++){
                weights[i] = gridAttribute.getColumnWidth(i)/100.0;
                total+= weights[i];
            }
            if(total>1){
                for(int i=0;i<columns;i++){
                    weights[i]/=total;
                }
            }
        }
        return weights;
    }
    
    /**
     * Revalidates each cell that has been set.
     */
    protected void revalidateCells(){
        for(int i=0; i<rows;i++){
            for(int j=0;j<columns;j++){
                IField field = getFieldAt(i,j);
                if(field!=null) field.revalidate(); 
            }
        }
    }

    /*
     * calculates real column widths
     */
    protected int[] calcRealWidths(int size,int[] minWidths,int[] maxWidths,double[] weights,int width){
        int[] realWidths = new int[size];
        int[] prefWidths = new int[size];
        boolean[] calcFlags = new boolean[size];
        int currentWidth = width;
        int count = size;
        double selectedWeight = 0;
        while(count>0){
            int _count = count;
            for(int j=0;j<size;j++){
                if(!calcFlags[j]){
                    // Example: width 200, weights 0.5 and 0.5, minimums 120 and 50. In the first
                    // pass column 0's share is 100, under 120, so it is pinned at 120, leaving 80
                    // and weight 0.5. Column 1's share is 80*0.5/0.5 = 80, above 50, so it stays
                    // open. The next pass settles nothing, and column 1 gets 80, giving [120, 80].
                    prefWidths[j] = (int)(currentWidth*weights[j]/(1-selectedWeight));
                    if(prefWidths[j]<=minWidths[j]){
                        realWidths[j]=minWidths[j];
                    }
                    else if(prefWidths[j]>=maxWidths[j]) realWidths[j]+=maxWidths[j]; 
                    
                    // A column is settled once it has a width or its share is 0.
                    if(realWidths[j]>0 || prefWidths[j]==0){
                        calcFlags[j]=true;
                        currentWidth-=realWidths[j];
                        selectedWeight+=weights[j];
                        count--;
                    }
                }
            }
            // No column settled in this pass, so further passes would compute the same shares;
            // stop here.
            if (_count == count)
            {
            	for(int j=0;j<size;j++){
            		if(!calcFlags[j]){
            			realWidths[j] = prefWidths[j];
            		}
            	}
            	break;
            }
        }
        return realWidths;
    }

    /**
     * Returns max label width for this field
     * 
     * @return max label width
     */
    public int getMaxLabelWidth(){
      // Label widths are reported to the caller only when row labels are aligned with other
      // fields.
      return gridAttribute.isAlignRowLabel()?labelMaxWidth:0;
    } 

    public int getMinLabelWidth() {
        return gridAttribute.isAlignRowLabel()?labelMinWidth:0;
    }     

    /**
     * The grid itself is not a navigation target. This method and the value, note and navigation
     * methods below do nothing or return fixed defaults, leaving those concerns to the cells.
     */
    public boolean canNavNext(Object eventComponent) {
        return false;
    }

    public boolean canNavPrev(Object eventComponent) {
        return false;
    }

    public Object getFieldNativeValue() {
        return null;
    }

    public String getFieldStringValue() {
        return null;
    }


    public String getNoteText() {
        return null;
    }

    /**
     * Always reports empty, whatever the cells hold.
     */
    public boolean isEmpty() {
        return true;
    }

    public boolean isFocusableType() {
        return false;
    }

    public boolean isNoteEnabled() {
        return false;
    }

    public boolean isOwnerOfComponent(Object eventComponent) {
        return false;
    }

    public boolean navNextComponent(Object eventComponent) {
        return false;
    }

    public boolean navPrevComponent(Object eventComponent) {
        return false;
    }

    public void setFieldNativeValue(Object arg0) {
    }

    public void setFieldStringValue(String arg0) {
    }

    /**
     * Focuses the first cell in row-major order that is unlocked, editable and focusable; does
     * nothing when there is none.
     */
    public void setFocus() {
        if(cells!=null){
            for(int i=0; i<cells.length;i++){
                for(int j=0;cells[i]!=null && j<cells[i].length;j++){
                    if(cells[i][j]!=null && !cells[i][j].isLocked() && cells[i][j].isEditable() && cells[i][j].isFocusableType()){
                        cells[i][j].setFocus();
                        return;
                    }
                }
            }
        }
    }

    public boolean setFocusOnFirstComponent() {
        return false;
    }

    public boolean setFocusOnLastComponent() {
        return false;
    }

    public void setNoteEnabled(boolean arg0) {
    }

    public void setNoteText(String arg0) {
    }
    
    /**
     * Returns an empty string when there are no names, when the index is past them, or when the
     * name is null or blank.
     */
    public String getColumnName(int i){
        String[] columnNames = this.gridAttribute.getColumnNames();
        return columnNames!=null && columnNames.length>i && columnNames[i]!=null &&columnNames[i].trim().length()!=0? columnNames[i]:"";
    }

    /**
     * Returns flag whether field is align with other fields
     */
    public boolean isAlignLabel(){
        return attribute.isAlignRowLabel(); 
    }
    
    /**
     * returns list of visual components used in this composite field
     */
    public List getAllVisualComponents(){
        List list = new ArrayList();
        for(int i = 0; i< this.rows; i++){
            for(int j=0 ; j< this.columns; j++){
                IField field = getFieldAt(i,j);
                if(field instanceof Field_Logic){
                    List components = ((Field_Logic)field).getVisualComponents();
                    if(components!=null){
                        list.addAll(components);
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * Receives the same align codes that getAnchor turns into anchors.
     */
    protected abstract void setTextAlignment(IFieldLabel fieldLabel,int align);

    protected IFieldLabel getColumnLabel(int index){
        // Gives null for a column with a blank name, and for every column when names are hidden.
        return columnLabels!=null && columnLabels.size()>index? (IFieldLabel)columnLabels.get(index): null;
    }    
    
    protected void fitColumnLabelToWidth(int index, int width){
        IFieldLabel colLabel = getColumnLabel(index);
        if(colLabel != null){
            colLabel.fitToWidth(width);
        }
    }

    /**
     * A header counts toward its column's minimum only when column names are shown.
     */
    protected int getMinColumnLabelWidth(int index){
        if(gridAttribute.isDisplayColumnNames()){
            IFieldLabel fieldLabel = getColumnLabel(index);
            if(fieldLabel!=null){
                return fieldLabel.getMinWidth();
            }
        }
        return 0;
    }
    
    /**
     * Delegates to fitToWidth, so callers get the width without margins.
     */
    public int fitFieldToWidth(int width, double labelWeight){
        return fitToWidth(width,labelWeight);
    }
    
    /**
     * A row label's theme comes from the row's first-column cell when that cell is a Field_Logic,
     * and falls back to SystemTheme defaults otherwise.
     */
    protected Font getThemeLabelFont(int rowIndex){
        IField cell = getFieldAt(rowIndex,0);
        Font themeFont = null;
        if(cell instanceof Field_Logic){
            themeFont = ((Field_Logic)cell).getThemeLabelFont();
        }
        if(themeFont==null) themeFont=SystemTheme.font_label;
        return themeFont;
    }
    
    protected Color getThemeLabelColor(int rowIndex){
        IField cell = getFieldAt(rowIndex,0);
        Color themeColor = null;
        if(cell instanceof Field_Logic){
            themeColor = ((Field_Logic)cell).getThemeLabelColor();
        }
        if(themeColor==null) themeColor=SystemTheme.color_label;
        return themeColor;
    }

    protected Color getThemeLabelBackgroundColor(int rowIndex){
        IField cell = getFieldAt(rowIndex,0);
        Color themeColor = null;
        if(cell instanceof Field_Logic){
            themeColor = ((Field_Logic)cell).getThemeLabelBackgroundColor();
        }
        if(themeColor==null) themeColor=SystemTheme.bgcolor_label;
        return themeColor;
    }

    protected ComponentHandler getComponentHandler() {
        return ComponentHandler.instance();
    }
    
    /**
     * Maps an align code to a top-edge anchor: 1 gives NORTH, 2 gives NORTHEAST and any other
     * value NORTHWEST.
     */
    protected int getAnchor(int align){
        int anchor = GridBagConstraints.NORTHWEST;
        switch (align){
            case 1 : 
                anchor = GridBagConstraints.NORTH;
                break;
            case 2 : 
                anchor = GridBagConstraints.NORTHEAST;
                break;
        }
        return anchor;
    }
    
    /**
     * Supplies blank labels, used as the header spacer, as placeholder row labels and as the base
     * for column name labels.
     */
    protected abstract IFieldLabel createEmptyLabel();
    
    /**
     * Creates the panel for one row, which build stretches across all columns of the outer
     * component.
     */
    protected abstract Object createRowPanel();
    
    /**
     * Returns the array that stores the row panels, sized in init.
     */
    protected abstract Object[] newContainer(int numberOfCells);
    
    /**
     * Adds everything to the outer component in order: an optional title across all columns, then
     * the first panel, which also holds the headers, then one panel per further row holding its
     * label and cells. A single Constraints object is reused, so gridx, gridy, margins and fill
     * carry over from step to step.
     */
    public void build() {
        // One extra column on the left holds the row labels.
        int totalColumns = columns + 1;
        int firstColumn = 0;
        int firstRow = 0;
        Constraints cons = new Constraints();
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.gridheight = 1;
        cons.gridx = firstColumn;
        cons.gridy = firstRow;
        cons.fill = GridBagConstraints.BOTH;
        cons.margins = new Margins(0,0,0,0);
        int hgap = gridAttribute.getHGap();
        int vgap = gridAttribute.getVGap();
        /*
         * title
         */
        if(gridAttribute.isDisplayTitle()){
            if(fieldLabel!=null){
                cons.gridx = firstColumn;
                cons.weightx = 1.0;
                cons.gridwidth = totalColumns;
                cons.anchor = getAnchor(gridAttribute.getTitleAlign());
                cons.margins = new Margins(0,0,vgap,0);
                fieldLabel.setFont(getThemeLabelFont());
                fieldLabel.setForeground(getThemeLabelColor());
                setTextAlignment(fieldLabel,gridAttribute.getTitleAlign());
                fieldLabel.fitToWidth(2000);
                getComponentHandler().addToParent(_fieldComponent, fieldLabel.getLabelComponent(), cons);
            }
            cons.gridy++;
        }
        /*
         * first comes column labels (headers)
         */
        cons.weightx = 1.0;
        cons.gridwidth = 1;
        // This panel is created here and reused as row 0's panel below, because the row loop only
        // creates panels for empty slots.
        rowContainers[0] = createRowPanel();
        getComponentHandler().addToParent(_fieldComponent, rowContainers[0], 
                new Constraints(0,cons.gridy,totalColumns,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Margins(0,0,0,0),0,0));
        if(gridAttribute.isDisplayColumnNames()){
            // A blank label fills the row label column above the row labels.
            IFieldLabel labelLabel = createEmptyLabel();
            getComponentHandler().addToParent(rowContainers[0], labelLabel.getLabelComponent(), 
                    new Constraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Margins(0,0,0,0),0,0));
            cons.anchor = getAnchor(gridAttribute.getColumnNamesAlign());
            cons.gridx = firstColumn+1;
            for(int j=0;j<columns;j++){
                    IFieldLabel cLabel = getColumnLabel(j);
                    if(cLabel!=null){
                        setTextAlignment(cLabel,gridAttribute.getColumnNamesAlign());
                        // Each header except the last gets a horizontal gap on its right.
                        cons.margins = new Margins(0,0,vgap,j==columns-1? 0 : hgap);
                        getComponentHandler().addToParent(rowContainers[0], cLabel.getLabelComponent(), cons);
                    }
                 cons.gridx++;
            }
            
            cons.gridy++;
        }
        /*
         * than actual cells (rows)
         */
        cons.anchor = GridBagConstraints.NORTHWEST;
        for(int i=0;i<rows;i++){
            cons.gridx = firstColumn;
            cons.weightx = 0.0;
            if(rowContainers[i]==null){
                rowContainers[i] = createRowPanel();
                getComponentHandler().addToParent(_fieldComponent, rowContainers[i], 
                        new Constraints(0,cons.gridy,totalColumns,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Margins(0,0,0,0),0,0));
            }
            IFieldLabel rLabel = getFieldLabelAt(i);
            if(rLabel==null){
                 // An aligned grid gives every row a label, blank when the first cell has none, so
                 // the columns line up across rows.
                 if(gridAttribute.isAlignRowLabel()){
                        rLabel = createEmptyLabel();
                        setFieldLabelAt(i,rLabel);
                 }
            }
            if(rLabel!=null){
                rLabel.setFont(getThemeLabelFont(i));
                rLabel.setForeground(getThemeLabelColor(i));
                // Each row except the last gets a vertical gap below it.
                cons.margins = new Margins(0,0,i==rows-1? 0 : vgap,0);
                cons.fill = GridBagConstraints.BOTH;
                getComponentHandler().addToParent(rowContainers[i], rLabel.getLabelComponent(), cons);
            }
            cons.gridx++;
            cons.weightx = 1.0;
            cons.fill = GridBagConstraints.HORIZONTAL;
            for(int j=0;j<columns;j++){
                IField cell = getFieldAt( i,j);
                if(cell!=null){
                    // Cells follow the same rule, and each column except the last also gets a
                    // horizontal gap on its right.
                    cons.margins = new Margins(0,0,i==rows-1? 0 : vgap,j==columns-1? 0 : hgap);
                    getComponentHandler().addToParent(rowContainers[i], cell.getFieldComponent(), cons);
                }
                 // gridx advances even for an empty cell, keeping later cells in their own
                 // columns.
                 cons.gridx++;
            }
            cons.gridy++;
        }        
        // Sizes are computed only after all labels exist.
        calculateSizes();
    }
    
    /**
     * Re-themes the title, each row label from its row's first cell, each column header and every
     * cell, then recalculates sizes because fonts change label widths.
     */
    protected void _applyTheme() {
        if( fieldLabel!=null){
            fieldLabel.setFont(getThemeLabelFont());
            fieldLabel.setForeground(getThemeLabelColor());
            fieldLabel.setBackground(getThemeLabelBackgroundColor());
        }
        if( rowLabels !=null){
            for(int i=0;i<rowLabels.length;i++){
                if(rowLabels[i]!=null) {
                    rowLabels[i].setFont(getThemeLabelFont(i));
                    rowLabels[i].setForeground(getThemeLabelColor(i));
                    rowLabels[i].setBackground(getThemeLabelBackgroundColor(i));
                }
            }
        }
        if( columnLabels != null){
            for(int i=0;i<columnLabels.size();i++){
                IFieldLabel cLabel = (IFieldLabel)columnLabels.get(i);
                if( cLabel != null){
                    cLabel.setFont(getThemeLabelFont(i));
                    cLabel.setForeground(getThemeLabelColor(i));
                    cLabel.setBackground(getThemeLabelBackgroundColor(i));
                }
            }
        }
        if(cells!=null){
            for(int i=0;i< cells.length; i++){
                for(int j=0 ; j<cells[i].length; j++){
                    if(cells[i][j]!=null){
                        cells[i][j].applyTheme();
                    }
                }
            }
        }
        calculateSizes();
    }

    public void updateState() {
        // Read-only means locked or not editable. The state goes to the column headers and the
        // title only; row labels and cells are not touched here.
        boolean isReadOnly = isLocked() || !isEditable();
        /*
         * update column labels
         */
        for (int i = 0; i < columnLabels.size(); i++) {
            Object colLabel = columnLabels.get(i);
            if(colLabel instanceof IFieldLabel) ((IFieldLabel)colLabel).setReadOnly(isReadOnly);
        }
        
        if( fieldLabel!=null){
            fieldLabel.setReadOnly(isReadOnly);
        }
    }
    
    /**
     * Creates one header per column and adds null for a blank name, so indexes stay aligned with
     * columns; does nothing when names are hidden. Headers use the grid column name theme, with
     * separate read-only and mandatory styles.
     */
    protected void buildColumnLabels(){
        if(gridAttribute.isDisplayColumnNames()){
            for(int j=0;j<columns;j++){
                String columnName = getColumnName(j);
                IFieldLabel fieldLabel = null;
                if(columnName!=null && columnName.trim().length()>0){
                    fieldLabel = createEmptyLabel();
                    fieldLabel.setLabelText(columnName);
                    fieldLabel.setAdjustable(true);
                    fieldLabel.setFont(SystemTheme.font_labelGridColumnNames);
                    fieldLabel.setForeground(SystemTheme.color_labelGridColumnNames);
                    fieldLabel.setReadOnlyFont(SystemTheme.font_labelGridColumnNames);
                    fieldLabel.setReadOnlyColor(SystemTheme.color_labelReadOnly);
                    fieldLabel.fitToWidth(2000);
                    fieldLabel.setBackground(SystemTheme.bgcolor_labelGridColumnNames);
                    fieldLabel.setReadOnlyBackground(SystemTheme.bgcolor_labelReadOnly);
                    fieldLabel.setMandatoryBackground(SystemTheme.bgcolor_labelMandatory);
                 }
                columnLabels.add(fieldLabel);
            }
        }
    }

    /**
     * The stored wrapper is returned by getWrapper as the fw.action.IField type.
     */
    public void setWrapper(GridFieldWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public fw.action.IField getWrapper() {
        return wrapper;
    }
    
    public Object getRowContainerAt(int index){
        // Returns null for a negative or too large index.
        return this.rowContainers!=null && this.rowContainers.length>index && index>=0?  this.rowContainers[index] : null;
    }
}
