#!/usr/bin/env bash
# Puts the androidx/zxing AARs and jars of build/android-libs.txt on the class path (Maven cannot),
# compiles the app's and the libraries' resources with aapt into target/app.ap_ and their R classes.
# Usage: bash build/android-libs.sh <local maven repository>
set -euo pipefail
repo=$1; cd "$(dirname "$0")/.."
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $fw ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
t=target; mkdir -p $t/classes $t/test-classes $t/aar
path() { echo "$repo/${3//.//}/$5/$4/$5-$4.$2"; }

missing=""
while read -r scope type group version artifacts; do
  for a in $artifacts; do
    [ -f "$(path $scope $type $group $version $a)" ] || missing+="<dependency><groupId>$group</groupId><artifactId>$a</artifactId><version>$version</version><type>$type</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done
done < <(grep -v '^#' build/android-libs.txt)
if [ -n "$missing" ]; then
  echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>$missing</dependencies></project>" > $t/libs-pom.xml
  mvn -B -q -f $t/libs-pom.xml -Dmaven.repo.local="$repo" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve
fi

res=() packages=()
while read -r scope type group version artifacts; do
  out=$t/classes; [ "$scope" = t ] && out=$t/test-classes
  for a in $artifacts; do
    f=$(path $scope $type $group $version $a)
    if [ "$type" = jar ]; then unzip -qo "$f" -d $out; continue; fi
    dir=$t/aar/$group.$a; rm -rf "$dir"; unzip -qo "$f" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
    if [ "$scope" = m ] && [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done < <(grep -v '^#' build/android-libs.txt)
rm -rf $t/classes/module-info.class $t/classes/META-INF/versions $t/test-classes/module-info.class $t/test-classes/META-INF/versions

# The committed R.java holds the app's ids: public.xml keeps them for every resource res/ defines.
rm -rf $t/res && cp -r src/main/res $t/res
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  awk '/static final class/ { type = $5 } /public static int/ { sub(/;/, "", $6); print type, $4, $6 }' src/main/java/com/tellavex/android/R.java |
    while read -r type name id; do
      if grep -qs "name=\"$name\"" $t/res/values/*.xml || ls $t/res/$type*/"$name".* >/dev/null 2>&1; then
        echo "<public type=\"$type\" name=\"$name\" id=\"$id\"/>"
      fi
    done
  echo '</resources>'
} > $t/res/values/public.xml

rm -rf $t/gen && mkdir -p $t/gen
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S $t/res "${res[@]}" -I $fw -F $t/app.ap_ -m -J $t/gen \
  --min-sdk-version 24 --target-sdk-version 34 --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -f $t/gen/com/tellavex/android/R.java
javac -nowarn -d $t/classes $(find $t/gen -name '*.java')
