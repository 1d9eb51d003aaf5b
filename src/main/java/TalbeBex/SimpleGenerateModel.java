package TalbeBex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Generates a random integer-scaled transition matrix with a variable list per cell and writes it
 * as the base model. changeModel, addModel and deleteModel each write an after-adaptation model.
 * Transient states come first and absorbing states last.
 */
public class SimpleGenerateModel {

    private int modelSize;
    private int absorbingStateSize;
    private int variableSize;
    private int groupSize;
    private int probabilityScale;
    private String modelName = null;

    public String[][] baseModel;
    public String[][] afterAdaptationModel;

    private int totalGroup;

    private boolean has2ndTransToAddedState = true;
    public double  sparseness = 0.3;
    int maxNonZero;
    static final double mu = 10;
    static final double sigma = 2;
    private int[][] simpleP = new int[0][0];
    private List<Integer>[][] simpleV = new ArrayList[0][0];

    SimpleGenerateModel(int _modelSize, int _absorbingStateSize, int _variableSize, int _probabilityScale, String _modelName) throws IOException {

        modelSize = _modelSize;
        absorbingStateSize = _absorbingStateSize;
        variableSize = _variableSize;
        groupSize = 3;
        probabilityScale = _probabilityScale;

        modelName = _modelName;

        // Integer division: 10 states with 1 absorbing give 9 / 3 = 3 groups, and any remainder is
        // dropped.
        totalGroup = (modelSize - absorbingStateSize) / groupSize;
        // This must be set before the generators below run, because both read it. With 10 states
        // and 1 absorbing, 9 * 0.3 truncates to 2 nonzero entries per row. There must be at least
        // 4 transient states so the value is 1 or more, since the row builders write index 0.
        maxNonZero = (int) ((modelSize - absorbingStateSize) * sparseness);
        // These are kept so the change, add and delete variants start from the generated matrices
        // rather than from the file.
        simpleP = generateSparseProbabilityMatrix(modelSize, absorbingStateSize, probabilityScale);
        simpleV = simpleGenerateVariable(modelSize, absorbingStateSize, variableSize);

        baseModel = GenerateModelFile.ModelToStr(simpleP, simpleV);
        GenerateModelFile.ModelOutput("./_Models/" + modelName + "_baseModel.txt", baseModel, totalGroup);
    }


    public void changeModel() throws IOException {
        int[][] P = new int[0][0];
        List[][] V = new ArrayList[0][0];
        // P and V refer to the stored matrices, so these edits persist and later calls start from
        // the changed model.
        P = simpleP;
        V = simpleV;

        int changeCount = 1;
        List<Integer> changeRows = new ArrayList<>();
        Random rand = new Random();

        // Draws distinct transient rows. changeCount must not exceed modelSize -
        // absorbingStateSize, or this loop never ends.
        while (changeRows.size() < changeCount) {
            int row = rand.nextInt(modelSize - absorbingStateSize);
            if (!changeRows.contains(row)) {
                changeRows.add(row);
            }
        }

        for (int changeState : changeRows) {
            int[] newRow = generateSparseRowProbability(modelSize, probabilityScale);

            for (int j = 0; j < modelSize; j++) {
                P[changeState][j] = newRow[j];
            }

            // Clears every variable list in the row, so afterwards it carries only the new +/-
            // pair.
            for (int j = 0; j < modelSize; j++) {
                V[changeState][j].clear();
            }

            int col = rand.nextInt(modelSize);
            V[changeState][col].add(variableSize + 1);

            // The negative id goes to the next column, wrapping around. With 10 states, col 9 puts
            // it in column 0.
            int negCol = (col + 1) % modelSize;
            V[changeState][negCol].add(-(variableSize + 1));

            // The new id is one past the current maximum and the counter persists, so each call
            // introduces a fresh variable.
            variableSize++;
        }

        String[][] ChangeStateModel = GenerateModelFile.ModelToStr(P, V);
        GenerateModelFile.ModelOutput("./_Models/" + modelName + "_AfterAdaptationModel.txt", ChangeStateModel, totalGroup);
    }

    public void changeModel_old() throws IOException {
        int[][] P = new int[0][0];
        List[][] V = new ArrayList[0][0];

        try {
            // Reading the file also overwrites totalGroup and groupSize when it has @totalGroup or
            // @groupSize lines.
            baseModel = fileRead("./_Models/" + modelName + "_baseModel.txt", false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Extract numerical part and variable part
        P = extractNumericalPart(baseModel);
        V = extractVariablePlace(baseModel);

        if (1 > P.length - absorbingStateSize) {
            System.out.println("Too many changing rows than Base baseModel");
            return;
        }


        // Track the rows that have been modified
        List<Integer> change_rows = new ArrayList<>();

        for(int i = 0; i < 1; i++){
            Random rand = new Random();
            // Picks from rows 0 to the transient count minus 2. Random.nextInt needs a positive
            // bound, so at least two transient states are required.
            int changeState = rand.nextInt(P.length - absorbingStateSize - 1);
            // Check if the changeState is already in the change_list, and regenerate if necessary
            if (i == 0) {
                // The first time, no need to check; proceed directly
            } else {
                // Runs only when i > 0, which a single iteration never reaches.
                while (change_rows.contains(changeState)) {
                    changeState = rand.nextInt(P.length - absorbingStateSize - 1);
                }
            }

            // Randomly select a new transition probability for the row that needs to be modified
            int[] target_row = generateSparseRowProbability(P.length, probabilityScale);

            // Only the probabilities are replaced. Existing variables in columns 0 and 1 are kept,
            // and the new pair is appended.
            for(int j = 0; j < P.length; j++){
                P[changeState][j] = target_row[j];
            }

            // Modify the variables updated by the model: (x+1)[0][0]; (x-1)[0][1]
            V[changeState][0].add(variableSize + 1);
            V[changeState][1].add((variableSize + 1) * (-1));
            // Update the global maximum of variables
            variableSize += 1;

            // Add the modified row index to change_rows
            change_rows.add(changeState);
        }


        // Generate the After Adaptation Model file
        String[][] ChangeStateModel = GenerateModelFile.ModelToStr(P, V);
        GenerateModelFile.ModelOutput("./_Models/" + modelName + "_AfterAdaptationModel.txt", ChangeStateModel, totalGroup);
    }

    public void addModel() throws IOException {
        // add a new state
        int[][] AddP = GenerateSparseAddStateProbability(simpleP, absorbingStateSize, probabilityScale);
        // The variable lists get an empty row and column at the new state's index, as the
        // probabilities do. Lists are copied into new ones, so simpleV is not shared.
        List[][] AddV = CloneAndExpandMatrix(simpleV, simpleP.length - absorbingStateSize);

        String[][] AddStateModel = GenerateModelFile.ModelToStr(AddP, AddV);
        GenerateModelFile.ModelOutput("./_Models/" + modelName + "_AfterAdaptationModel.txt", AddStateModel, totalGroup);
    }

    public int deleteModel() throws IOException {
        // remove a state and update the probability matrix
        int delete_state = 0; // The state to be deleted (indexing from 0)
        // clone() copies only the outer array, but the loop below builds fresh rows and lists, so
        // simpleP and simpleV stay unchanged. State 0 is always the one removed, and that index is
        // returned.
        int[][] P = simpleP.clone();
        List[][] V = simpleV.clone();
        int newSize = P.length - 1; // Size of the new matrix

        // New matrix storing probabilities
        int[][] newP = new int[newSize][newSize];

        // New matrix storing variable lists
        List[][] newV = new ArrayList[newSize][newSize];

        // Copy values except those to be deleted
        int ni = 0; // Row index for the new matrix
        // Drops row and column delete_state, and later indices shift down by one.
        for (int i = 0; i < P.length; i++) {
            if (i == delete_state) {
                continue; // Skip the state to be deleted
            }
            int nj = 0; // Column index for the new matrix
            for (int j = 0; j < P.length; j++) {
                if (j == delete_state) {
                    continue; // Skip the state to be deleted
                }
                newP[ni][nj] = P[i][j];
                newV[ni][nj] = new ArrayList<>(V[i][j]);
                nj++;
            }
            ni++;
        }

        // This local shadows the field with the reduced size, so the row pick and the regenerated
        // row use it.
        int modelSize = newP.length;
        P = newP;
        V = newV;

        int changeCount = 1;
        List<Integer> changeRows = new ArrayList<>();
        Random rand = new Random();

        while (changeRows.size() < changeCount) {
            // Only this row's probabilities are replaced; its variable lists are kept.
            int row = rand.nextInt(modelSize - absorbingStateSize);
            if (!changeRows.contains(row)) {
                changeRows.add(row);
            }
        }
        // Rows that moved probability into the deleted state lost it with its column, so they
        // are replaced too and sum to the scale again.
        for (int i = 0; i < modelSize - absorbingStateSize; i++) {
            if (simpleP[i < delete_state ? i : i + 1][delete_state] != 0 && !changeRows.contains(i)) {
                changeRows.add(i);
            }
        }
        for (int changeState : changeRows) {
            int[] newRow = generateSparseRowProbability(modelSize, probabilityScale);
            for (int j = 0; j < modelSize; j++) {
                P[changeState][j] = newRow[j];
            }
        }

        String[][] deleteStateModel = GenerateModelFile.ModelToStr(P, V);
        GenerateModelFile.ModelOutput("./_Models/" + modelName + "_AfterAdaptationModel.txt", deleteStateModel, totalGroup);

        return delete_state;
    }


    // Method to extract the number part from a string array
    public int[][] extractNumericalPart(String[][] st){
        // Keeps only the leading number of each cell; variable-only cells stay 0. Dimensions are
        // taken from the first row.
        int[][] numericalMatrix = new int[st.length][st[0].length];

        for(int i = 0; i < st.length; i++){
            for(int j = 0; j < st[i].length; j++){
                if(st[i][j].length() == 1 && st[i][j].equals("0")){
                    numericalMatrix[i][j] = Integer.parseInt(st[i][j]);
                }
                else if(st[i][j].indexOf("x") == -1){      // Case 1: No 'x' in the cell, indicating it's a pure number
                    // No 'x' means a pure number
                    numericalMatrix[i][j] = Integer.parseInt(st[i][j]);
                }
                else if(st[i][j].indexOf("+") == -1
                        && (st[i][j].indexOf("-") == -1 || st[i][j].indexOf("-") == 0)){      // Case 2: Cell contains 'x' but no '+' and at most a leading '-', indicating no number value
                    continue;
                }
                else if(st[i][j].indexOf("+") > -1){       // Case 3: Cell contains '+', meaning we should extract the number part before '+'
                    int endIndex = st[i][j].indexOf("+");
                    numericalMatrix[i][j] = Integer.parseInt(st[i][j].substring(0,endIndex));
                }
                else if(st[i][j].indexOf("-") > 0){  // Case 4: Cell contains '-', meaning we should extract the number part before '-'
                    int endIndex = st[i][j].indexOf("-");
                    numericalMatrix[i][j] = Integer.parseInt(st[i][j].substring(0, endIndex));
                }
            }
        }
        return numericalMatrix;
    }

    // Method to extract the affected variables from a string array
    public List<Integer>[][] extractVariablePlace(String[][] st){
        // The index in brackets is shifted. A plain variable cell stores k+1, and each term
        // subtracted after a number stores -(k+1). Example: "5-x[2]-x[4]" gives -3 and -5.
        List[][] varMatrix = new ArrayList[st.length][st[0].length];

        for(int i = 0; i < st.length; i++){
            for(int j = 0; j < st[i].length; j++){
                varMatrix[i][j] = new ArrayList();       // Initialize ArrayList for each position

                if(st[i][j].length() == 1 && st[i][j].equals("0"))
                    continue;
                else if(st[i][j].indexOf("x") == -1){
                    // No 'x' in the string, indicating it's a pure number
                    continue;
                }
                else if(st[i][j].indexOf("+") == -1 && st[i][j].indexOf("-") == -1){
                    // Case 1: Cell contains a variable without '+' or '-'
                    int endIndex = st[i][j].indexOf("]");
                    int startIndex = st[i][j].indexOf("[");
                    int varNum = Integer.parseInt(st[i][j].substring(startIndex + 1, endIndex));
                    varMatrix[i][j].add(varNum + 1);
                }
                else if(st[i][j].indexOf("+") == -1 && st[i][j].indexOf("-") == 0){
                    // Case 2: Cell starts with '-', indicating that a variable is being decremented
                    int endIndex = st[i][j].indexOf("]");
                    int startIndex = st[i][j].indexOf("[");
                    int varNum = Integer.parseInt(st[i][j].substring(startIndex + 1, endIndex));
                    varMatrix[i][j].add(-(varNum + 1));
                }
                else if(st[i][j].indexOf("+") == -1 && st[i][j].indexOf("-") > 0){
                    // Case 3: Number followed by one or more subtracted variables
                    String tempString = st[i][j];
                    int preVarNum = -1;
                    // Loop through the string to find all subtracted variables
                    while(tempString.indexOf("-") > -1){
                        // Each pass cuts past the next '-', so every subtracted term is read
                        // exactly once.
                        tempString = tempString.substring(tempString.indexOf("-") + 1);
                        int varNum = -1 * Integer.parseInt(tempString.substring(tempString.indexOf("[") + 1, tempString.indexOf("]")));
                        varMatrix[i][j].add(varNum - 1);
                    }
                }
            }
        }
        return varMatrix;
    }

    // Method to clone an existing matrix and expand its size by 1 in both dimensions
    static List<Integer>[][] CloneAndExpandMatrix(List<Integer>[][] V, int insertIndex) {
        // Assumes a square matrix whose size is its row count.
        int oldSize = V.length;  // Size of the original square matrix
        int newSize = oldSize + 1;  // New size of the matrix, expanded by 1

        // Create a new matrix of size newSize x newSize
        List[][] newV = new ArrayList[newSize][newSize];

        // Initialize the new matrix with empty ArrayLists
        for (int i = 0; i < newSize; i++) {
            for (int j = 0; j < newSize; j++) {
                newV[i][j] = new ArrayList();
            }
        }

        // Copy the elements from the original matrix V to the new matrix newV
        for (int i = 0; i < oldSize; i++) {
            for (int j = 0; j < oldSize; j++) {
                // Copy all elements in the existing list to the new matrix's corresponding position
                for (int val : V[i][j]) {
                    newV[i < insertIndex ? i : i + 1][j < insertIndex ? j : j + 1].add(val);
                }
            }
        }

        // Row and column insertIndex remain empty lists (no updates needed)
        return newV;
    }

    // Method to generate a simple variable matrix for a DTMC model
    static List<Integer>[][] simpleGenerateVariable(int size, int ASsize, int varSize) {
        List[][] var = new ArrayList[size][size];

        // Initialize the var matrix with empty ArrayLists
        for(int i = 0; i < size; i++)
            for(int j = 0; j < size; j++)
                var[i][j] = new ArrayList();

        // Randomly assign variables (from 1 to varSize) to elements in the matrix
        Random rand = new Random();
        // Each id from 1 to varSize is placed once, in a random transient row and any column. A
        // cell may get several ids, and absorbing rows stay empty.
        for(int v = 0; v < varSize; v++){
            // Randomly select row i and column j for each variable
            int i = rand.nextInt(size - ASsize);
            int j = rand.nextInt(size);
            var[i][j].add(v + 1);
        }
        return var;
    }

    public String[][] fileRead(String Filename, boolean flag) throws IOException {
        File file = new File(Filename);
        FileReader fr = new FileReader(file);
        String line = "";
        ArrayList<String[]> tmpArray= new ArrayList<String[]>();
        int rowNum = 0;

        BufferedReader br = new BufferedReader(fr);
        try {
            String[] temp;
            while((line = br.readLine()) != null) {
                // Lines starting with '@' carry metadata, and the rest are tab-separated rows. An
                // empty line fails on charAt(0).
                if(line.charAt(0) != '@'){
                    temp = line.split("\t", 0);
                    tmpArray.add(temp);
                    rowNum++;
                }else{
                    temp = line.split("\t", 0);
                    // matches() tests the whole token, so only exact names are recognised; other
                    // '@' lines are ignored.
                    if(temp[0].matches("@totalGroup")){
                        totalGroup = Integer.parseInt(temp[1]);
                    }else if(temp[0].matches("@groupSize")){
                        groupSize = Integer.parseInt(temp[1]);
                    }
                }
            }
        } finally {
            br.close();
        }

        // The column count comes from the first data row. A shorter later row fails on row[j], and
        // extra cells are dropped.
        int columnNum = tmpArray.get(0).length; // assumes at least one data row
        String[][] scannedArray = new String[rowNum][columnNum];

        for (int i=0; i<rowNum; i++){
            String[] row = tmpArray.get(i);
            for(int j=0; j<columnNum; j++){
                scannedArray[i][j] = row[j];
            }
        }
        return scannedArray;
    }

    // to get the AfterAdaptationModel number in the models files
    public int FileAfterAdaptationModelNumber() {
        int num = 0;
        // getAbsoluteFile() of "." ends in "/.", so getParent() is the working directory and the
        // path is its "models" subdirectory.
        String path = new File(".").getAbsoluteFile().getParent() + "/models";
        File dir = new File(path);
        // listFiles() returns null when the directory is absent, so it must exist.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.getName().startsWith("AfterAdaptationModel")) {
                num++;
            }
        }
        return num;
    }

    public int[][] generateSparseProbabilityMatrix(int size, int absorbingCount, int scale) {
        int[][] matrix = new int[size][size];
        Random rand = new Random();

        for (int i = 0; i < size - absorbingCount; i++) {
            int[] row = new int[size];
            Arrays.fill(row, 0); // 初始化为 0

            // 随机生成非零元素的索引
            Set<Integer> indices = new HashSet<>();
            // Collects maxNonZero distinct columns, which ends because maxNonZero is below size.
            // Chosen columns may be the row's own state or an absorbing state.
            while (indices.size() < maxNonZero) {
                indices.add(rand.nextInt(size));
            }
            List<Integer> indexList = new ArrayList<>(indices);

            // 为非零元素生成随机概率值
            int[] values = new int[maxNonZero];
            int total = 0;

            // 生成初始的非零值
            for (int j = 0; j < maxNonZero; j++) {
                values[j] = rand.nextInt(9) + 1; // 1 到 9
                total += values[j];
            }

            // 计算归一化后的整数概率值
            int sum = 0;
            for (int j = 0; j < maxNonZero; j++) {
                // Integer division floors each share, and the shortfall is added to the first
                // value so the row totals exactly scale. Example: scale 100 with draws 3 and 5
                // (total 8) gives 37 and 62, sum 99, and the first becomes 38.
                values[j] = (values[j] * scale) / total; // 调整为整数
                sum += values[j];
            }
            // 修正非零元素，确保和为 scale
            values[0] += (scale - sum);

            // 将概率分配到矩阵对应位置
            for (int j = 0; j < maxNonZero; j++) {
                row[indexList.get(j)] = values[j];
            }

            matrix[i] = row;
        }

        // 吸收态
        for (int i = size - absorbingCount; i < size; i++) {
            // Absorbing rows put all of scale on the self-loop and have no other entries.
            matrix[i][i] = scale;
        }

        return matrix;
    }

    /*
     * 生成稀疏行的概率分布
     * 
     * @param size     状态空间大小
     * @param scale    总概率尺度
     * @return         一个新的概率行，非零元素取自正态分布的绝对值
     */
    public int[] generateSparseRowProbability(int size, int scale) {
        int[] row = new int[size];
        Arrays.fill(row, 0); // 初始化为 0

        // 随机生成非零元素的索引
        int[] indices = GenerateModelFile.generateRandomSequence(size, maxNonZero);

        // 按正态分布的绝对值生成概率值
        double[] raw = new double[maxNonZero];
        double sum = 0.0;

        for (int i = 0; i < maxNonZero; i++) {
            // Magnitudes come from GenerateModelFile.RandomNormal with mu and sigma, and abs keeps
            // every share non-negative.
            double r = Math.abs(GenerateModelFile.RandomNormal(mu, sigma));
            raw[i] = r;
            sum += r;
        }

        int[] probs = new int[maxNonZero];
        int total = 0;

        // 归一化并转化为整数
        for (int i = 0; i < maxNonZero; i++) {
            // Casting floors non-negative shares, so total never exceeds scale. Example: raw 9.5,
            // 10.5 and 12 (sum 32) with scale 100 give 29, 32 and 37, totalling 98, so the first
            // becomes 31.
            probs[i] = (int) (raw[i] / sum * scale);
            total += probs[i];
        }

        // 如果归一化后总和小于 scale，修正到第一个 indices 的值
        if (total < scale) {
            probs[0] += scale - total;
        }

        // 将概率分配到矩阵对应位置
        for (int i = 0; i < maxNonZero; i++) {
            row[indices[i]] = probs[i];
        }

        return row;
    }

    /**
     * Inserts a new state just before the absorbing states and gives it a
     * sparse outgoing probability row. The inserted column stays zero.
     *
     * @param P original matrix
     * @param ASsize number of absorbing states
     * @param scale total probability scale
     * @return new Probability matrix
     */
    public int[][] GenerateSparseAddStateProbability(int[][] P, int ASsize, int scale) {
        // Add an empty row and column at position idx
        int idx = P.length - ASsize;
        // The new state takes the first absorbing index, and the absorbing states shift up by one.
        // Example: with 10 states and 1 absorbing, the new state is 9 and the absorbing state
        // moves to 10.
        int[][] newP = insertEmptyRowColumn(P, idx);
        // The row length matches the enlarged matrix. No existing row gains an entry in the new
        // column, so that column stays zero.
        int[] sparseRow = generateSparseRowProbability(P.length + 1, scale);
        for (int i = 0; i < newP.length; i++) {
            newP[idx][i] = sparseRow[i];
        }

        return newP;
    }

    // Helper method to add an empty row and column at a specific position
    static int[][] insertEmptyRowColumn(int[][] P, int insertIndex) {
        int size = P.length;
        int[][] newP = new int[size + 1][size + 1];  // Create a new matrix of size (n+1) x (n+1)

        // Copy the original matrix into the new matrix, inserting an empty row and column at the specified index
        for (int i = 0; i < newP.length; i++) {
            for (int j = 0; j < newP.length; j++) {
                // Cells past insertIndex read from one position back. Example: inserting at 1 in a
                // 3x3 gives newP[0][2] = P[0][1] and newP[2][0] = P[1][0], with row 1 and column 1
                // zero. insertIndex may range from 0 to size.
                if (i < insertIndex && j < insertIndex) {
                    // Copy the top-left part (before the insert index)
                    newP[i][j] = P[i][j];
                } else if (i < insertIndex && j > insertIndex) {
                    // Copy the top-right part
                    newP[i][j] = P[i][j - 1];
                } else if (i > insertIndex && j < insertIndex) {
                    // Copy the bottom-left part
                    newP[i][j] = P[i - 1][j];
                } else if (i > insertIndex && j > insertIndex) {
                    // Copy the bottom-right part
                    newP[i][j] = P[i - 1][j - 1];
                } else {
                    // Add zeros for the inserted row and column
                    newP[i][j] = 0;
                }
            }
        }

        return newP;
    }
}
